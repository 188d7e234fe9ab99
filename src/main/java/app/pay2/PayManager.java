/*
 * Connects the pay and share code. initPlatforms loads each channel's configuration and hands it
 * to the shared data classes, openPayPreview builds one order per channel and opens the checkout
 * activity, and the record methods read order files from the shared records folder. Two static
 * fields, the exchange switch and the message callback, hold module-wide state for the life of the
 * process.
 */
package app.pay2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yx.activitys.YXBasePayActivity;
import com.yx.activitys.YXPreviewPayActivity;
import com.yx.activitys.YXRecordActivity;
import com.yx.share.ShareHandler;

import app.pay.CommonData;
import app.pay.PayOrder;
import app.pay.callback.MessageCallback;
import app.pay.callback.PaymentHandler;
import app.pay.client.ShareEnvironment;
import app.permission.callback.ActivityResultCallback;
import app.share.core.PayResult;
import app.share.model.PayType;
import app.util.AppUtils;
import pay.data.PayConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pay and share module's entry: set up, checkout, order records and the share handler.
 */
public class PayManager {
    /**
     * Only ever set to true, so once enableConvert has run, every later checkout may offer
     * exchange.
     */
    private static boolean convertEnabled;
    /**
     * Each initPlatforms call overwrites this, so the last one wins.
     */
    private static MessageCallback messageCallback;

    public static ShareHandler getShareApi(Context context) {
        return ShareHandler.getInstance(context);
    }

    /** Lets the checkout take exchange codes. */
    public static void enableConvert(Activity activity) {
        convertEnabled = true;
    }

    /**
     * Sets up WeChat, Alipay and QQ wallet with the app ids and the pay settings of the assets. The
     * WeChat key is kept in deviceId and the QQ key in appName, where the checkout reads them; the
     * service QQ goes in osVersion.
     */
    public static void initPlatforms(Activity activity, String wxAppId, String aliAppId, String qqAppId, String serviceQq,
                                     MessageCallback callback) {
        messageCallback = callback;
        // Must run first, because the next call reads PayOrder.apiKey and the QQ setup below reads
        // PayOrder.helpUrl.
        PayOrder.loadConfig(activity);
        CommonData.init(wxAppId, PayOrder.apiKey, PayOrder.apiKey, AppUtils.getMetaDataString(activity, "UMENG_CHANNEL"),
                Build.BRAND, Build.MODEL, serviceQq);
        app.alipay.model.PayConfig.init(activity, aliAppId);
        // Likewise loads PayConfig before its apiKey, mchId and notifyUrlConfig are read.
        PayConfig.loadConfig(activity);
        pay.data.CommonData.init(qqAppId, qqAppId, PayConfig.apiKey, PayConfig.mchId, PayConfig.apiKey,
                PayConfig.notifyUrlConfig, serviceQq, PayOrder.helpUrl);
    }

    /** Opens the checkout; handler.startPay is called when the order is paid. */
    public static void openPayPreview(YXBasePayActivity host, float price, String title, int payStyle, boolean isConvert,
                                      boolean isFindOrder, final PaymentHandler handler) {
        final PayOrder wxOrder = PayOrder.create(title, price);
        // isConvert takes effect only after enableConvert; asking for it while the switch is off
        // sends false.
        Intent intent = new Intent(host, YXPreviewPayActivity.class)
                .putExtra("wxConfig", wxOrder)
                .putExtra("aliConfig", app.alipay.model.PayOrder.create(title, price))
                .putExtra("qqConfig", PayConfig.createOrder(title, price))
                .putExtra("isConvert", isConvert && convertEnabled)
                .putExtra("isFindOrder", isFindOrder)
                .putExtra("payStyle", payStyle);
        host.startActivityWithCallback(intent, new ActivityResultCallback() {
            @Override
            public void onResult(Intent data) {
                // A result without "code" counts as -1, so onStatus still runs but startPay does
                // not.
                int code = data.getIntExtra("code", -1);
                handler.onStatus(code, data.getStringExtra("message"));
                if (code == 0) {
                    // startPay always receives the wx order object, whichever payType came back.
                    handler.startPay(wxOrder, (PayType) data.getSerializableExtra("payType"), data.getStringExtra("outTradeNo"));
                }
            }

            // Cancelling the checkout tells the handler nothing.
            @Override
            public void onCancel() {
            }
        });
    }

    /** Lifts the payment block. */
    public static void clearCache() {
        ShareEnvironment.FORBID_FLAG.delete();
    }

    public static void openRecordPage(Activity activity) {
        activity.startActivity(new Intent(activity, YXRecordActivity.class));
    }

    /** The order records of this app. */
    public static List<PayResult> loadPackageRecords(Context context) {
        List<PayResult> records = new ArrayList<>();
        // A missing or unreadable folder gives null, which ends up as an empty list; the file
        // reads happen on the caller's thread.
        File[] files = ShareEnvironment.getRecordDir().listFiles();
        if (files != null) {
            for (File file : files) {
                PayResult record = PayResult.parse(file.getPath());
                // The folder holds records of every app, so files that fail to parse and records
                // of other packages are dropped.
                if (record != null && record.packageName.equals(context.getPackageName())) {
                    records.add(record);
                }
            }
        }
        return records;
    }
}
