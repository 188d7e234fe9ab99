package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat OpenSDK (sign-in, payment and share service): WeChat is not reached.
 * Every request is kept in {@link #sent}, and the answer comes back the way WeChat gives it: it
 * opens the app's wxapi.WXPayEntryActivity (payment) or wxapi.WXEntryActivity (sign-in, share),
 * whose handleIntent call reads it. The answer is {@link #errCode}: -2, cancelled by the user,
 * unless a test sets another; a sign-in code is given only with 0.
 */
public class IWXAPI {
    public static final List<BaseReq> sent = new ArrayList<>();
    public static int errCode = -2;

    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public void unregisterApp() {
    }

    public boolean sendReq(BaseReq req) {
        sent.add(req);
        int type = req instanceof PayReq ? ConstantsAPI.COMMAND_PAY_BY_WX
                : req instanceof SendAuth.Req ? ConstantsAPI.COMMAND_SENDAUTH : ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        String screen = type == ConstantsAPI.COMMAND_PAY_BY_WX ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
        // Only the command type, the error code and, for sign-in, a code are sent back, while
        // WeChat also returns the request's transaction and state.
        Intent answer = new Intent().setClassName(context, context.getPackageName() + screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("_wxapi_command_type", type)
                .putExtra("_wxapi_baseresp_errcode", errCode);
        if (type == ConstantsAPI.COMMAND_SENDAUTH && errCode == 0) {
            answer.putExtra("_wxapi_sendauth_resp_token", "code" + sent.size());
        }
        context.startActivity(answer);
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        int type = intent.getIntExtra("_wxapi_command_type", 0);
        BaseResp resp;
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
            resp = auth;
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            resp = new SendMessageToWX.Resp();
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            resp = new PayResp();
        } else {
            // An intent carrying a request from WeChat is not read and onReq is never called,
            // unlike the library, which passes requests to onReq.
            return false;
        }
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
        handler.onResp(resp);
        return true;
    }
}
