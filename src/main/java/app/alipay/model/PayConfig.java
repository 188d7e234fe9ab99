/*
 * Holds one process-wide set of payment settings. init stores the app id, reads the asset
 * status/status2, passes it through PayUtil.decodeSecret, and takes each setting from the decoded
 * text as whatever sits between a matching pair of tags. getInstance returns that shared object
 * and throws until init has run, so init must be called first. Calling init again replaces the
 * shared object outright. PayOrder.create reads these fields when it builds each order.
 */
package app.alipay.model;

import android.content.Context;

import app.util.AppUtils;
import app.util3.PayUtil;

public class PayConfig {
    /**
     * Stays null until init runs; each init call overwrites it with a new object.
     */
    private static PayConfig instance = null;

    public String appId;
    public String payMethod;
    public String queryMethod;
    public String refundMethod;
    public String rsa2Private;
    public String timeoutExpress;
    public String productCode;
    public String queryUrl;
    public String qqNumber;
    public String convertUrl;

    /**
     * 获取初始化后的通用参数
     */
    public static PayConfig getInstance() {
        if (instance == null) {
            throw new RuntimeException("commonData is not init.");
        }
        return instance;
    }

    /**
     * 使用之前需要先初始化通用参数
     */
    public static PayConfig init(Context context, String appId) {
        instance = new PayConfig();
        instance.appId = appId;
        String sample = AppUtils.readAsset(context, "status/status2");
        // Only the decoded string is searched for tags, never the raw asset text.
        String config = PayUtil.decodeSecret(sample);
        instance.payMethod = getTargetContent(config, "payMethod");
        instance.queryMethod = getTargetContent(config, "queryMethod");
        instance.refundMethod = getTargetContent(config, "refundMethod");
        instance.rsa2Private = getTargetContent(config, "rsa2Private");
        // The tag names for these two use underscores, unlike the field names, so the decoded text
        // must spell them timeout_express and product_code.
        instance.timeoutExpress = getTargetContent(config, "timeout_express");
        instance.productCode = getTargetContent(config, "product_code");
        instance.queryUrl = getTargetContent(config, "queryUrl");
        instance.qqNumber = getTargetContent(config, "qqNumber");
        instance.convertUrl = getTargetContent(config, "convertUrl");
        return instance;
    }

    /**
     * Builds the pattern <name>(.*?)</name> with the name inserted as is, so the name must hold no
     * regex metacharacters. The lazy group stops at the first closing tag, e.g. <k>a</k><k>b</k>
     * gives group 1 = a.
     */
    private static String getTargetContent(String sampleContent, String regex) {
        String target = "<" + regex + ">(.*?)</" + regex + ">";
        return AppUtils.regexGroup(sampleContent, target, 1);
    }
}
