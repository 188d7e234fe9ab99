/*
 * Parses an order-query XML reply through XmlUtil.getXmlValue and judges it. Only return_code,
 * result_code and trade_state are kept; the three checks build on one another.
 */
package app.pay;

import app.pay.callback.Payload;
import app.util3.XmlUtil;

public class OrderQueryResult implements Payload {

    public String returnCode;
    public String resultCode;
    public String tradeState;

    public static OrderQueryResult parse(String xml){
        OrderQueryResult qr = new OrderQueryResult();
        // 返回状态码
        qr.returnCode = XmlUtil.getXmlValue(xml, "return_code");
        // 返回信息
        String returnMsg = XmlUtil.getXmlValue(xml, "return_msg");
        // 业务结果
        String appId = XmlUtil.getXmlValue(xml, "appid");
        String mchId = XmlUtil.getXmlValue(xml, "mch_id");
        qr.resultCode = XmlUtil.getXmlValue(xml, "result_code");
        String totalFee = XmlUtil.getXmlValue(xml, "total_fee");
        String ourTradeNo = XmlUtil.getXmlValue(xml, "out_trade_no");
        String transactionId = XmlUtil.getXmlValue(xml, "transaction_id");
        String timeEnd = XmlUtil.getXmlValue(xml, "time_end");
        qr.tradeState = XmlUtil.getXmlValue(xml, "trade_state");
        String tradeStateDesc = XmlUtil.getXmlValue(xml, "trade_state_desc");
        return qr;
    }

    /**
     * Both the call-level and the business-level code must be exactly "SUCCESS"; a null returnCode
     * or resultCode throws NullPointerException.
     */
    public static boolean isSuccess(OrderQueryResult qr) {
        return qr.returnCode.equals("SUCCESS") && qr.resultCode.equals("SUCCESS");
    }

    /**
     * Reads only trade_state, so a reply whose codes failed can still pass here; isPaySuccess
     * joins both checks.
     */
    public static boolean isPaid(OrderQueryResult qr){
        return qr.tradeState.equals("SUCCESS");
    }

    /**
     * isSuccess runs first, so a failed call short-circuits before tradeState is read.
     */
    public static boolean isPaySuccess(OrderQueryResult qr){
        return isSuccess(qr) && isPaid(qr);
    }

}
