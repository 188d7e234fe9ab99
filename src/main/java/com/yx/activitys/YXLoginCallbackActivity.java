/*
 * Receives responses from the WX open SDK, turns each into a broadcast limited to this app's
 * package, then finishes. onCreate creates the SDK handler and hands it the launching intent;
 * onNewIntent passes later intents to the same handler, which calls onResp. Auth responses
 * broadcast their code on an action keyed by CommonData's region. Share responses broadcast
 * errCode and errStr on an action keyed by the app id. Any other response sends a login broadcast
 * with an empty code.
 */
package com.yx.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.pay.CommonData;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class YXLoginCallbackActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String loginId;
    private String appId;

    private void initWxApi() {
        appId = CommonData.getInstance().appId;
        loginId = CommonData.getInstance().region;
        api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);
        api.handleIntent(getIntent(), this);
    }

    private void sendShareResult(int errCode, String errStr) {
        Intent intent = new Intent();
        // Receivers must register for exactly "wx_share_" plus the app id, so appId must already
        // be set by initWxApi when a response arrives.
        intent.setAction("wx_share_" + appId);
        intent.setPackage(getPackageName());
        intent.putExtra("errCode", errCode);
        intent.putExtra("errStr", errStr);
        sendBroadcast(intent);
        finish();
    }

    private void sendLoginResult(String code) {
        Intent intent = new Intent();
        intent.setAction("wx_login_" + loginId);
        intent.setPackage(getPackageName());
        intent.putExtra("code", code);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWxApi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; api must already exist from
        // onCreate.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            sendLoginResult(((SendAuth.Resp) baseResp).code);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
            sendShareResult(resp.errCode, resp.errStr);
        } else {
            sendLoginResult("");
        }
    }
}
