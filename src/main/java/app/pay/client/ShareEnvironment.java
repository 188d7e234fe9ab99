/*
 * Gathers the file locations and device strings that the pay and share code uses. Order records
 * and the forbid flag sit under YXApps in the external storage root, which every app using this
 * code shares, while shared images go to this app's own external cache.
 */
package app.pay.client;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Where the pay and share module keeps its files, and what it tells about the device.
 */
public class ShareEnvironment {
    /** Present while payments are blocked; PayManager.clearCache removes it. */
    public static final File FORBID_FLAG = new File(Environment.getExternalStorageDirectory(), "YXApps/conf/forbid.bl");

    public static boolean hasForbidFlag() {
        return FORBID_FLAG.exists();
    }

    public static String getDeviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /** Appended to the exchange-code address. */
    public static String buildDeviceParams(Context context) {
        // Starts with "&", so it has to follow an existing query string.
        return "&pkg=" + context.getPackageName() + "&model=" + Build.MODEL;
    }

    /** The FileProvider declared in the manifest for shared files. */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /** The order records of all apps, one file per order. */
    public static File getRecordDir() {
        return new File(Environment.getExternalStorageDirectory(), "YXApps/order");
    }

    public static String getHashedFilePath(Context context, String outTradeNo) {
        // The same package and order number always map to the same file; String.hashCode can be
        // negative, and toHexString then gives eight digits, with -1 becoming "ffffffff".
        return new File(getRecordDir(), Integer.toHexString((context.getPackageName() + outTradeNo).hashCode())).getPath();
    }

    /** Copies of shared images; readable by the share targets through the FileProvider. */
    public static File getShareCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "share");
    }
}
