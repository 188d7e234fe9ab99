/*
 * Receives QQ openpay SDK responses, forwards the result code and message as a broadcast inside
 * this app, and closes itself. initApi builds the SDK client from the app id in CommonData and
 * passes it the launching intent; onNewIntent repeats this for later deliveries. A one-second
 * fallback in onResume finishes the screen if no response comes.
 */
package com.yx.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import pay.data.CommonData;

public class YXQQCallbackActivity extends Activity implements IOpenApiListener {

    private IOpenApi openApi;
    private String appId;

    private void initApi() {
        CommonData commonData = CommonData.getInstance();
        appId = commonData.appId;
        openApi = OpenApiFactory.getInstance(this, appId);

        openApi.handleIntent(getIntent(), this);
    }

    /**
     * The broadcast action is the app id and delivery is limited to this package, so receivers
     * must filter on that app id string.
     */
    private void sendResult(int code, String message) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        intent.setAction(appId);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        // A successful response sends its retCode, anything else sends -2: a null response gives
        // -2 with a null message, and a failed one gives -2 with its own retMsg.
        sendResult(baseResponse != null && baseResponse.isSuccess() ? baseResponse.retCode : -2,
                baseResponse != null ? baseResponse.retMsg : null);
        finished = true;
        finish();
    }

    private Handler handler = new Handler();
    private boolean finished;
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The finished flag turns the delayed finish into a no-op once onOpenResponse has already
        // closed the screen.
        if (!finished) {
            handler.postDelayed(finishRunnable, 1000);
        }
    }
}
