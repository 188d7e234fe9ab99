/*
 * Builds the order details for a payment request and loads merchant settings into static fields.
 * loadConfig reads an asset, decodes it with PayUtil and pulls each setting out of tag-delimited
 * text. createOrder copies app and merchant values from CommonData, so CommonData.init must run
 * first. It also appends the qqService contact, which is set by loadConfig.
 */
package pay.data;

import android.content.Context;

import app.util.AppUtils;
import app.util3.PayUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/** 下单信息. */
public class PayConfig implements Serializable{

    // 在assets文件里面通过读取文件获取.
    public static String mchId = "";
    /**
     * These statics are shared by every instance and stay empty strings until loadConfig runs.
     */
    public static String apiKey = "";
    public static String feeType = "";
    public static String spbillCreateIp = "";
    public static String notifyUrlConfig = "";
    public static String tradeTypeConfig = "";

    public static String qqService = "";
    public static String unifiedOrderUrl = "", orderQueryUrl = "";

    public String appId; //AppId，开发者标识
    public String appSecret; //AppSecrect，开发者密钥
    public String deviceId; //设备ID
    public String serviceName; //商品信息， 商品描述
    public String attach; //附加信息
    public float amount; //金额
    public String totalFee; //金额（将数字转化为字符串）
    public String merchantIdValue; //商户ID
    public String payKey; //商户密钥
    public String callbackUrl; //订单支付结果的回调地址
    public String ipAddress; //客户端IP地址
    public String payType;

    /**
     * 创建一个下单信息.
     * @param subject 商品描述.
     * @param amount 金额.
     */
    public static PayConfig createOrder(String subject, float amount) {
        PayConfig config = new PayConfig();
        config.appId = CommonData.getInstance().appId;
        config.appSecret = CommonData.getInstance().appSecret;
        // Generates a new 32-character random string for each order.
        config.deviceId = AppUtils.randomString(32);
        // If the subject already contains the contact marker, nothing is appended, so a
        // description that was already built is not doubled. Before loadConfig runs, the appended
        // contact is empty.
        config.serviceName = subject.contains("客服QQ") ? subject : subject + "/客服QQ：" + PayConfig.qqService;
        config.ipAddress = PayUtil.generateQqId();
        config.amount = amount;
        // Scales amount by 100 and rounds half up to a whole number, so 9.99 gives "999".
        config.totalFee = String.valueOf(new BigDecimal(config.amount * 100).setScale(0, BigDecimal.ROUND_HALF_UP));
        config.merchantIdValue = CommonData.getInstance().merchantId;
        config.payKey = CommonData.getInstance().payKey;
        config.callbackUrl = CommonData.getInstance().notifyUrl;
        config.payType = CommonData.getInstance().serviceQq;
        config.attach = "附加信息";
        String helpUrl = CommonData.getInstance().helpUrl;

        return config;
    }


    /** 获取key对应的数据. */
    private static String extractTag(String decodeData, String tag) {
        // The tag is placed into the regex unescaped, so tag names must not contain regex
        // metacharacters. The non-greedy group stops at the first closing tag, so the tag mch_id
        // in "<mch_id>abc</mch_id>" gives "abc".
        return AppUtils.regexGroup(decodeData, "<" + tag + ">(.*?)</" + tag + ">", 1);
    }

    /** 加载商户签名密钥参数. */
    public static void loadConfig(Context context) {
        // The asset holds encoded text, and decodeSecret must turn it into tag text before any tag
        // can be extracted.
        String oldData = AppUtils.readAsset(context, "status/status3");
        String decodeData = PayUtil.decodeSecret(oldData);

        // Each assignment overwrites a shared static, so calling this again reloads every value.
        mchId               = extractTag(decodeData, "mch_id");
        apiKey              = extractTag(decodeData, "key");
        feeType             = extractTag(decodeData, "fee_type");
        spbillCreateIp      = extractTag(decodeData, "spbill_create_ip");
        notifyUrlConfig     = extractTag(decodeData, "notify_url");
        tradeTypeConfig     = extractTag(decodeData, "trade_type");
        qqService             = extractTag(decodeData, "qq_service");

        unifiedOrderUrl     = extractTag(decodeData, "unified_order");
        orderQueryUrl       = extractTag(decodeData, "orderquery");
        String helpUrl      = extractTag(decodeData, "help_url");

    }


}
