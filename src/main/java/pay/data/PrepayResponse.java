/*
 * Reads the XML reply to an order (prepay) request and checks whether it succeeded. parse keeps
 * the return code and message, the result code, app id, merchant id, nonce and prepay id. It reads
 * the remaining tags without storing them. PaySignParams.create later uses the kept ids and nonce.
 */
package pay.data;

import app.util3.XmlUtil;

/** 预支付(下单)返回数据. */
public class PrepayResponse {

    public String returnCode;
    public String returnMsg;

    public String resultCode;

    public String appId;
    public String mchId;
    public String nonceStr;
    public String prepayId;

    /** 从xml字符串返回下单结果. */
    public static PrepayResponse parse(String xml) {
        // Each field gets whatever XmlUtil returns for its tag, and isSuccess needs both code
        // fields to be non-null.
        PrepayResponse prepayResponse = new PrepayResponse();

        // 通信标识
        prepayResponse.returnCode = XmlUtil.getXmlValue(xml, "return_code");
        // 错误提示信息
        prepayResponse.returnMsg = XmlUtil.getXmlValue(xml, "return_msg");

        // 返回码
        XmlUtil.getXmlValue(xml, "retcode");

        // 返回信息
        XmlUtil.getXmlValue(xml, "retmsg");

        // 公众号
        prepayResponse.appId = XmlUtil.getXmlValue(xml, "appid");

        // 商户号
        prepayResponse.mchId = XmlUtil.getXmlValue(xml, "mch_id");

        // 随机字符串，参与签名计算
        prepayResponse.nonceStr = XmlUtil.getXmlValue(xml, "nonce_str");

        // 签名
        XmlUtil.getXmlValue(xml, "sign");

        // 业务结果
        prepayResponse.resultCode = XmlUtil.getXmlValue(xml, "result_code");

        // 预支付交易会话ID
        prepayResponse.prepayId = XmlUtil.getXmlValue(xml, "prepay_id");

        // 交易类型
        XmlUtil.getXmlValue(xml, "trade_type");

        return prepayResponse;
    }

    /** 是否下单成功. */
    public static boolean isSuccess(PrepayResponse prepayResponse) {
        // 通信业务状态都为成功，才算下单成功.
        return prepayResponse.returnCode.equals("SUCCESS")
                && prepayResponse.resultCode.equals("SUCCESS");
    }
}
