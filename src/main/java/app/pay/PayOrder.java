/*
 * Builds payment orders and loads the merchant settings they use. loadConfig fills the static
 * settings from a decoded asset. CommonData.init must have run before create, which copies app and
 * device fields from that singleton, adds a random 32-character nonce and a generated trade
 * number, and converts the amount into hundredths.
 */
package app.pay;

import android.content.Context;

import app.util.AppUtils;
import app.util3.PayUtil;
import app.util3.XmlUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayOrder implements Serializable {

    /**
     * Static settings shared by every order; each stays an empty string until loadConfig runs.
     */
    public static String mchId = "";
    public static String apiKey = "";
    public static String spbillCreateIp = "";
    public static String notifyUrl = "";
    public static String tradeType = "";
    public static String qqService = "";
    public static String unifiedOrderUrl = "";
    public static String orderQueryUrl = "";
    public static String accessTokenUrl = "";
    public static String userInfoUrl = "";
    public static String helpUrl = "";

    public String appId;
    public String appKey;
    public String nonceStr;
    public String body;
    public String outTradeNo;
    public float amount;
    public String totalFee;
    public String channel;// 渠道
    public String brand;// 手机品牌
    public String model;// 具体型号
    public String attach;// 附加信息
    public String osVersion;

    public static PayOrder create(String body, float amount) {
        PayOrder order = new PayOrder();
        order.appId = CommonData.getInstance().appId;
        order.appKey = CommonData.getInstance().appKey;
        order.nonceStr = AppUtils.randomString(32);

        // 构建商品描述，如果尾部没有客服QQ，则添加
        String _body = body;
        // The suffix is added only when the body lacks the marker, so an already tagged body is
        // left as it is; before loadConfig the suffix ends right after the colon. A null body
        // throws here.
        if (!_body.contains("客服QQ")) {
            _body += "/客服QQ：" + qqService;
        }
        order.body = _body;
        order.outTradeNo = PayUtil.generateWxId();
        // 总价格,单位为分
        order.amount = amount;
        // amount times 100 is computed in float, then rounded half up to no decimals: 12.34 gives
        // about 1234.0 and the string "1234".
        order.totalFee = String.valueOf((new BigDecimal(amount * 100).setScale(0, BigDecimal.ROUND_HALF_UP)));
        order.channel = CommonData.getInstance().channel;
        order.brand = CommonData.getInstance().brand;
        order.model = CommonData.getInstance().model;
        order.attach = "附加信息";
        order.osVersion = CommonData.getInstance().osVersion;
        return order;
    }



    /**
     * Reads the status/status1 asset, decodes it with PayUtil.decodeSecret and pulls each setting
     * from its own XML tag. Call it before create so qqService and the URLs hold values.
     */
    public static void loadConfig(final Context context) {
        String status = PayUtil.decodeSecret(AppUtils.readAsset(context, "status/status1"));
        mchId = XmlUtil.getXmlValue(status, "mch_id");
        apiKey = XmlUtil.getXmlValue(status, "key");
        spbillCreateIp = XmlUtil.getXmlValue(status, "spbill_create_ip");
        notifyUrl = XmlUtil.getXmlValue(status, "notify_url");
        tradeType = XmlUtil.getXmlValue(status, "trade_type");
        qqService = XmlUtil.getXmlValue(status, "qq_service");
        unifiedOrderUrl = XmlUtil.getXmlValue(status, "unified_order");
        orderQueryUrl = XmlUtil.getXmlValue(status, "orderquery");
        accessTokenUrl = XmlUtil.getXmlValue(status, "access_token");
        userInfoUrl = XmlUtil.getXmlValue(status, "userinfo");
        helpUrl = XmlUtil.getXmlValue(status, "help_url");
    }
}
