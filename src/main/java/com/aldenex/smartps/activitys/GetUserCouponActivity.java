/*
 * Opens the exchange dialog at once, with the convert url from the shared PayConfig, and sets no
 * layout of its own. When the dialog reports through onProgress, the amount and message become the
 * result extras and the activity finishes.
 */
package com.aldenex.smartps.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.renbera.libs.base.BaseActivity;
import com.yx.activitys.ExchangeDialog;

import app.alipay.model.PayConfig;
import app.pay.callback.ProgressListener;

/**
 * Takes a coupon code. An accepted code returns result 1 with its value ("couponSize") and the code
 * ("convertCode").
 */
public class GetUserCouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("领取优惠券");
        ExchangeDialog.showExchangeDialog(activity, PayConfig.getInstance().convertUrl, new ProgressListener() {
            @Override
            public void onProgress(float payedAmount, String message) {
                Intent data = new Intent();
                data.putExtra("couponSize", payedAmount);
                data.putExtra("convertCode", message);
                // Result code 1 is used rather than RESULT_OK (-1), so callers must test for 1.
                setResult(1, data);
                finish();
            }
        });
    }
}
