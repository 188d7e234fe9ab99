/*
 * Holds the fields of a payment request and fills them all in one create call. No checks are made,
 * so null or empty values pass through unchanged.
 */
package pay.data;

/** 支付请求参数. */
public class PayParams {
    // 公众账号/服务商ID
    public String appId;
    // 商户号
    public String partnerId;
    // 预支付交易会话ID
    public String prepayId;
    // 随机字符串
    public String nonceStr;
    // 时间戳
    public String timeStamp;

    /**
     * The arguments map to the fields in order, and all of them are kept as strings, including the
     * timestamp.
     */
    public static PayParams create(String appId, String partnerId, String prepayId
            , String nonceStr, String timeStamp){
        PayParams c = new PayParams();
        c.appId = appId;
        c.partnerId = partnerId;
        c.prepayId = prepayId;
        c.nonceStr = nonceStr;
        c.timeStamp = timeStamp;
        return c;
    }

}
