/*
 * Wallet and payment helpers. They check for installed apps through the package manager and build
 * order and request ids from the clock plus random digits. They also assemble signed parameter
 * maps for two unified-order requests: each builder fills a HashMap from an order bean and
 * class-level constants, then adds a signature computed over everything already in the map. The
 * pending-order file has a fixed name in the app's private files folder and is located and deleted
 * through small accessors.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import app.pay.PayOrder;
import pay.data.PayConfig;
import pay.sign.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Pay helpers: installed wallets, order numbers, unified orders and the pending-order (otn) file.
 */
public class PayUtil {

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so the exception is the
     * "not installed" answer; flags 0 asks for no extra package details.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Alipay is installed. */
    public static boolean hasPrimaryPackage(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    /** WeChat is installed. */
    public static boolean hasSecondaryPackage(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        // Either of two packages counts as installed.
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.qqlite");
    }

    public static void openQqChat(Context context, String qq) {
        if (isQqInstalled(context)) {
            // The new-task flag lets the chat open from a context that is not an Activity; the
            // number goes into the uin query unchanged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // With neither package present, a long toast is shown instead and nothing is launched.
            Toast.makeText(context, "未安装手机QQ", Toast.LENGTH_LONG).show();
        }
    }

    /** The stored files are hidden by the app's own encoding, which is not written here: the text stays as it is. */
    public static String encodeSecret(String text) {
        return text;
    }

    /** See encodeSecret: the text comes back as given. */
    public static String decodeSecret(String text) {
        return text;
    }

    private static String generateId(String prefix) {
        // The suffix is 1000 plus 0..8999, so it is always four digits from 1000 to 9999; "ali"
        // followed by the current milliseconds and 4321 gives ali<millis>4321.
        return prefix + System.currentTimeMillis() + (1000 + new Random().nextInt(9000));
    }

    public static String generateWxId() {
        return generateId("wx");
    }

    /** Alipay order numbers start with "ali", which tells them from Alipay's own trade numbers. */
    public static String generateAliId() {
        return generateId("ali");
    }

    public static String generateQqId() {
        return generateId("qq");
    }

    /** WeChat request transaction: the type followed by the time. */
    public static String appendTimestamp(String type) {
        return type + System.currentTimeMillis();
    }

    public static String appendShareId(String url) {
        // Chooses "&" when the url already has a query: "a.html" gives a.html?shareId=<millis>,
        // and "a.html?x=1" gives a.html?x=1&shareId=<millis>.
        return url + (url.contains("?") ? "&" : "?") + "shareId=" + System.currentTimeMillis();
    }

    public static byte[] bitmapToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the whole image is encoded into
        // memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            // Recycling comes after compress, once the pixels have been encoded; when recycle is
            // true the caller must not use the bitmap afterwards.
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** The signed WeChat unified order. */
    public static Map<String, String> buildUnifiedOrder(PayOrder order, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", order.appId);
        params.put("mch_id", PayOrder.mchId);
        params.put("nonce_str", order.nonceStr);
        params.put("body", order.body);
        params.put("attach", order.attach);
        params.put("out_trade_no", order.outTradeNo);
        params.put("total_fee", order.totalFee);
        params.put("spbill_create_ip", PayOrder.spbillCreateIp);
        params.put("notify_url", PayOrder.notifyUrl);
        params.put("trade_type", PayOrder.tradeType);
        // The signature covers the map as filled so far and is added last, so any put moved below
        // this line would leave that field unsigned.
        params.put("sign", SignUtil.signParams(params, key));
        return params;
    }

    /** The signed QQ wallet unified order. */
    public static Map<String, String> buildUnifiedOrder(PayConfig order, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", order.appId);
        params.put("mch_id", order.merchantIdValue);
        params.put("nonce_str", order.deviceId);
        params.put("body", order.serviceName);
        params.put("attach", order.attach);
        params.put("out_trade_no", order.ipAddress);
        params.put("fee_type", PayConfig.feeType);
        params.put("total_fee", order.totalFee);
        params.put("spbill_create_ip", PayConfig.spbillCreateIp);
        params.put("trade_type", PayConfig.tradeTypeConfig);
        params.put("notify_url", order.callbackUrl);
        // As in the other builder, signing must stay after every other field, here including
        // fee_type.
        params.put("sign", SignUtil.signParams(params, key));
        return params;
    }

    /** The file of the order waiting for its result. */
    public static String getOtnPath(Context context) {
        // The path is the app's private files folder followed by "/otn".
        return context.getFilesDir() + "/otn";
    }

    public static File getOtnFile(Context context) {
        return new File(getOtnPath(context));
    }

    public static void deleteCacheFile(Context context) {
        // delete returns false when there is no file, and that result is ignored here, so calling
        // this with no pending order does nothing.
        getOtnFile(context).delete();
    }
}
