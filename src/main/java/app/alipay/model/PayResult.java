/*
 * Reads the result map of a payment call and keeps only its resultStatus entry. isPaySuccess
 * builds a PayResult from a map and compares that status with the string AppUtil.hexDecode yields
 * from its constant argument.
 */
package app.alipay.model;

import android.text.TextUtils;

import app.pay.callback.Payload;
import app.util3.AppUtil;

import java.util.Map;

public class PayResult implements Payload {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map, or one with no resultStatus key, leaves the status null.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result") || TextUtils.equals(key, "memo")) {
                String value = rawResult.get(key);
            }
        }
    }

    public static boolean isPaySuccess(Map<String, String> hashMap) {
        return TextUtils.equals(new PayResult(hashMap).getResultStatus(), AppUtil.hexDecode("39303030"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
