/*
 * Produces the signed parameter set used to start a payment from a prepay result. The app id,
 * merchant id, prepay id and nonce come from the PrepayResult, and the timestamp and signature are
 * made here.
 */
package app.pay;

import pay.sign.SignUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PaySign implements Serializable {

    public String appId;
    public String partnerId;
    public String prepayId;
    // 订单详情 固定为“Sign=YX”
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    /**
     * 生成支付的数字签名
     * @param prepayResult 预支付订单
     * @return 支付所需传递的签名等参数
     */
    public static PaySign sign(PrepayResult prepayResult, String appKey){
        // The timestamp is taken once and used both in the signed map and in the returned object,
        // so the sign matches the fields sent with it.
        String timeStamp = String.valueOf(SignUtil.currentTimestamp());
        // The sign covers these six keys and values; each field copied below must equal its entry
        // here, or the sign will not correspond to it.
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("appid", prepayResult.appId);
        stringMap.put("partnerid", prepayResult.mchId);
        stringMap.put("prepayid", prepayResult.prepayId);
        stringMap.put("package", "Sign=YX");//固定
        stringMap.put("noncestr", prepayResult.nonceStr);
        stringMap.put("timestamp", timeStamp);
        String sign = SignUtil.signParams(stringMap, appKey);
        PaySign paySign = new PaySign();
        paySign.appId = prepayResult.appId;
        paySign.partnerId = prepayResult.mchId;
        paySign.prepayId = prepayResult.prepayId;
        paySign.packageValue = "Sign=YX";
        paySign.nonceStr = prepayResult.nonceStr;
        paySign.timeStamp = timeStamp;
        paySign.sign = sign;
        return paySign;
    }
}
