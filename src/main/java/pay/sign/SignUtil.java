/*
 * Produces payment signatures in two ways. One is an HMAC-SHA1 over fixed fields of PaySignParams,
 * encoded as Base64. The other is an uppercase MD5 over a sorted parameter map with the key
 * appended. Both print the stack trace and return null if hashing or encoding fails.
 * currentTimestamp supplies the seconds value used in signed params.
 */
package pay.sign;

import android.util.Base64;

import android.text.TextUtils;

import pay.data.PaySignParams;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** 支付信息签名. */
public class SignUtil {

    /** 获取时间戳(秒). */
    public static long currentTimestamp() {
        // Integer division drops the milliseconds, so 12345 ms gives 12.
        return System.currentTimeMillis()/1000;
    }


    /** 对参数进行签名. */
    public static String signParams(PaySignParams c, String bargainorKey) {
        try {
            String appId = c.appId;
            String bargainorId = c.bargainorId;
            String nonce = c.nonceStr;
            String tokenId = c.prepayId;

            // The HMAC key is the merchant key followed by '&'.
            String key = bargainorKey + "&";
            // Field names and order are fixed, and pubAcc is always signed as empty. A null field
            // appears in the string as the text "null".
            String data = "appId=" + appId + "&bargainorId=" + bargainorId + "&"
                    + "nonce=" + nonce + "&" + "pubAcc=" + "&" + "tokenId=" + tokenId ;
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secret = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secret);
            byte[] signBytes = mac.doFinal(data.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            String sign = Base64.encodeToString(signBytes, Base64.NO_WRAP);
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 订单参数签名: 按参数名排序的 k=v&...&key=密钥 的MD5(大写); 空值和sign不参与. */
    public static String signParams(Map<String, String> params, String key) {
        try {
            StringBuilder data = new StringBuilder();
            // TreeMap sorts keys in ascending order, so the signed string does not depend on the
            // caller's map order. For example, {b=2, a=1} with key K signs "a=1&b=2&key=K".
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                // Null or empty values are left out, and so is the sign entry itself.
                if (!TextUtils.isEmpty(entry.getValue()) && !entry.getKey().equals("sign")) {
                    data.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                }
            }
            data.append("key=").append(key);
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data.toString().getBytes("UTF-8"))) {
                // %02X writes each byte as two uppercase hex digits, giving a 32-character result.
                sign.append(String.format("%02X", b));
            }
            return sign.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
