/*
 * Receives WeChat SDK callbacks after a payment, turns the outcome into a broadcast inside this
 * app, and closes itself. initApi registers the app id from CommonData and passes the launching
 * intent to the SDK, which calls onResp; onNewIntent does the same for intents delivered to an
 * existing instance. A one-second fallback in onResume finishes the screen if no response arrives.
 */
package com.yx.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.CommonData;

public class YXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private String appId;

    private void initApi() {
        CommonData commonData = CommonData.getInstance();
        appId = commonData.appId;
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.registerApp(appId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are broadcast, with errCode and errStr under "code" and "message",
        // the app id as action and delivery limited to this package; other response types just
        // close the activity.
        if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
            intent.putExtra("code", baseResp.errCode);
            intent.putExtra("message", baseResp.errStr);
            intent.setAction(appId);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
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
        if (!finished) {
            // Each resume without a response schedules finishRunnable, and the finished flag makes
            // it do nothing once onResp has already closed the screen.
            handler.postDelayed(finishRunnable, 1000);
        }
    }
}
