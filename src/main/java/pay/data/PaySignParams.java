/*
 * Collects the values needed to start a payment from a prepay reply, then signs them. create
 * copies the ids and nonce from PrepayResponse and stamps the current time in seconds. It sets
 * pubAcc and packageValue to empty and signType to HMAC-SHA1. The signature is computed last
 * through SignUtil.
 */
package pay.data;

import pay.sign.SignUtil;

import java.io.Serializable;

/** 支付信息签名. */
public class PaySignParams implements Serializable{

    public String appId;
    public String bargainorId;	// 财付通商户号
    public String nonceStr;
    public String prepayId;
    public String pubAcc;
    public String packageValue;
    /**
     * Holds seconds since the epoch, taken from SignUtil.currentTimestamp.
     */
    public long timeStamp;

    public String signType;

    public String sign;

    /** 对参数进行签名. */
    public static PaySignParams create(PrepayResponse prepay, String bargainorKey) {
        PaySignParams c = new PaySignParams();
        c.appId = prepay.appId;
        c.nonceStr = prepay.nonceStr;
        c.timeStamp = SignUtil.currentTimestamp(); // 时间戳(秒)
        c.prepayId = prepay.prepayId;
        c.pubAcc = "";

        c.packageValue = "";
        c.bargainorId = prepay.mchId;
        c.signType = "HMAC-SHA1";

        // Signing must happen after the other fields are set. If SignUtil hits an error it returns
        // null, and that null is stored here as is.
        c.sign = SignUtil.signParams(c, bargainorKey);

        return c;
    }

}
