package pay.sign;

import android.util.Base64;

import pay.data.PaySignParams;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** 支付信息签名. */
public class SignUtil {

    /** 获取时间戳(秒). */
    public static long currentTimestamp() {
        return System.currentTimeMillis()/1000;
    }


    /** 对参数进行签名. */
    public static String signParams(PaySignParams c, String bargainorKey) {
        try {
            String appId = c.appId;
            String bargainorId = c.bargainorId;
            String nonce = c.nonceStr;
            String tokenId = c.prepayId;

            String key = bargainorKey + "&";
            String data = "appId=" + appId + "&bargainorId=" + bargainorId + "&"
                    + "nonce=" + nonce + "&" + "pubAcc=" + "&" + "tokenId=" + tokenId ;
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secret = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secret);
            byte[] signBytes = mac.doFinal(data.getBytes("UTF-8"));
            String sign = Base64.encodeToString(signBytes, Base64.NO_WRAP);
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
