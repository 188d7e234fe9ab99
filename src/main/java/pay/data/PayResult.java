/*
 * Parses an XML payment-query reply into three status codes and judges success from them. Only
 * return_code, result_code and trade_state are kept. The other tags are read and then discarded.
 */
package pay.data;

import app.pay.callback.Payload;
import app.util3.XmlUtil;

/** 支付结果. */
public class PayResult implements Payload {
    // 通信状态
    public String returnCode;

    // 业务状态
    public String resultCode;

    // 交易状态
    public String tradeState;

    public PayResult() {}

    /** 从xml字符串返回下单结果. */
    public static PayResult parse(String xml) {
        PayResult payResult = new PayResult();

        payResult.returnCode        = XmlUtil.getXmlValue(xml, "return_code");
        XmlUtil.getXmlValue(xml, "return_msg");
        XmlUtil.getXmlValue(xml, "retcode");
        XmlUtil.getXmlValue(xml, "retmsg");
        XmlUtil.getXmlValue(xml, "appid");
        XmlUtil.getXmlValue(xml, "mch_id");
        payResult.resultCode        = XmlUtil.getXmlValue(xml, "result_code");
        XmlUtil.getXmlValue(xml, "total_fee");
        XmlUtil.getXmlValue(xml, "out_trade_no");
        XmlUtil.getXmlValue(xml, "transaction_id");
        XmlUtil.getXmlValue(xml, "time_end");
        payResult.tradeState      = XmlUtil.getXmlValue(xml, "trade_state");
        XmlUtil.getXmlValue(xml, "trade_state_desc");

        return payResult;
    }

    /** 是否通信成功. */
    public static boolean isSuccess(PayResult payResult) {
        // Both codes must be non-null, because equals is called on them.
        return payResult.returnCode.equals("SUCCESS") && payResult.resultCode.equals("SUCCESS");
    }

    /** 是否业务成功. */
    public static boolean isResultSuccess(PayResult payResult) {
        // tradeState must be non-null, because equals is called on it.
        return payResult.tradeState.equals("SUCCESS");
    }

    /** 是否支付成功. */
    public static boolean isFullySuccessful(PayResult payResult) {
        // Full success needs all three fields to equal SUCCESS. Because && stops early, tradeState
        // is read only after both codes pass.
        return PayResult.isSuccess(payResult) && PayResult.isResultSuccess(payResult);
    }
}
