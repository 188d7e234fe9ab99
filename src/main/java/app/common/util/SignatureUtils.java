/*
 * Fingerprints the app's own signing certificate as an MD5 hex string.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 签名工具
 */
public class SignatureUtils {

    /**
     * MD5 of the running app's signing certificate in upper-case hex, "" when it can't be read.
     */
    public static String getSignature(Context context) {
        try {
            // Only the first signer, signatures[0], is hashed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X writes each of the 16 digest bytes as two upper-case digits, with a byte of
                // -1 giving "FF", so the result is 32 characters long.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
