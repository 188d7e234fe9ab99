package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ wallet SDK (billing service): QQ is not reached. Each payment is kept in
 * {@link #sent} and answered the way QQ does, by opening the app's callbackScheme:// address with
 * the result, which handleIntent reads: {@link #retCode}, -1 (cancelled) unless a test sets another.
 */
public class IOpenApi {
    public static final List<PayApi> sent = new ArrayList<>();
    public static int retCode = -1;

    private final Context context;

    IOpenApi(Context context) {
        this.context = context;
    }

    /** True when QQ is installed. */
    public boolean isMobileQQSupportApi(String api) {
        try {
            // The api argument is ignored, while the SDK also checks that the installed QQ version
            // supports it.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean execApi(PayApi api) {
        // checkParams() is not called, so a request with missing fields is still answered.
        sent.add(api);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"))
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("retCode", retCode).putExtra("retMsg", retCode == 0 ? "" : "用户取消"));
        return true;
    }

    public boolean handleIntent(Intent intent, IOpenApiListener listener) {
        if (!intent.hasExtra("retCode")) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.retCode = intent.getIntExtra("retCode", -1);
        response.retMsg = intent.getStringExtra("retMsg");
        listener.onOpenResponse(response);
        return true;
    }
}
