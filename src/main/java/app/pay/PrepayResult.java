/*
 * Parses a prepay XML reply into the values PaySign reads (appid, mch_id, nonce_str, prepay_id)
 * plus the two status codes that isSuccess checks.
 */
package app.pay;

import app.util3.XmlUtil;

public class PrepayResult {

    public String returnCode;
    public String returnMsg;
    public String appId;
    public String mchId;
    public String nonceStr;
    public String resultCode;
    public String prepayId;

    /**
     * Each field is read on its own from the raw XML through XmlUtil.getXmlValue; nothing here
     * rejects a failed reply, so isSuccess is the only check before signing.
     */
    public static PrepayResult parse(String xml) {
        PrepayResult obj = new PrepayResult();
        obj.returnCode = XmlUtil.getXmlValue(xml, "return_code");
        obj.returnMsg = XmlUtil.getXmlValue(xml, "return_msg");

        obj.appId = XmlUtil.getXmlValue(xml, "appid");
        obj.mchId = XmlUtil.getXmlValue(xml, "mch_id");
        obj.nonceStr = XmlUtil.getXmlValue(xml, "nonce_str");
        String sign = XmlUtil.getXmlValue(xml, "sign");

        obj.resultCode = XmlUtil.getXmlValue(xml, "result_code");
        obj.prepayId = XmlUtil.getXmlValue(xml, "prepay_id");
        String tradeType = XmlUtil.getXmlValue(xml, "trade_type");
        return obj;
    }

    /**
     * Both codes must match; returnMsg only explains a failure. A null returnCode or resultCode
     * throws NullPointerException.
     */
    public static boolean isSuccess(PrepayResult prepayResult){
        return prepayResult.returnCode.equals("SUCCESS") &&
                prepayResult.resultCode.equals("SUCCESS");
    }
}
