/*
 * Builds one order to be signed and sent. create copies the current PayConfig settings into the
 * order's own fields, tags the subject with the configured QQ contact, uses the same text as body,
 * and takes a new out_trade_no from PayUtil.generateAliId. PayConfig.init must have run first, or
 * getInstance throws.
 */
package app.alipay.model;

import app.util3.PayUtil;

import java.io.Serializable;

public class PayOrder implements Serializable {
    public String appId;
    public String method;
    public String queryMethod;
    public String timeoutExpress;
    public String productCode;
    public String privateKey;
    public String queryUrl;
    public String qqNumber;
    public String convertUrl;

    public String subject;
    public String body;
    public float totalAmount;
    public String outTradeNo;

    /**
     * Settings are copied when the order is created, so a later PayConfig.init only affects orders
     * created after it.
     */
    public static PayOrder create(String subject, float totalAmount) {
        PayOrder order = new PayOrder();
        order.appId = PayConfig.getInstance().appId;
        order.method = PayConfig.getInstance().payMethod;
        order.queryMethod = PayConfig.getInstance().queryMethod;
        String refundMethod = PayConfig.getInstance().refundMethod;
        order.timeoutExpress = PayConfig.getInstance().timeoutExpress;
        order.productCode = PayConfig.getInstance().productCode;
        order.privateKey = PayConfig.getInstance().rsa2Private;
        order.queryUrl = PayConfig.getInstance().queryUrl;
        order.qqNumber = PayConfig.getInstance().qqNumber;
        order.convertUrl = PayConfig.getInstance().convertUrl;
        // The contains check stops the suffix being added twice when an already tagged subject is
        // passed back in; e.g. "VIP" becomes "VIP/客服QQ：" followed by qqNumber.
        if (!subject.contains("客服QQ")) {
            subject += ("/客服QQ：" + order.qqNumber);
        }
        order.subject = subject;
        order.body = subject;
        order.totalAmount = totalAmount;
        order.outTradeNo = PayUtil.generateAliId();
        return order;
    }
}
