/*
 * Checks whether an order has been paid on the wx, ali or qq channel. The start methods run query
 * on a new thread, then pass isPaid's verdict and the parsed payload to the callback on the
 * activity's main thread. PayPollDialog also calls query and isPaid directly from its own worker
 * thread. Each query is a signed request: an XML body for wx and qq, and a signed query string for
 * ali.
 */
package app.pay.client;

import android.app.Activity;

import app.alipay.model.QueryResult;
import app.alipay.sign.AlipayParamBuilder;
import app.pay.OrderQueryResult;
import app.pay.PayOrder;
import app.pay.callback.Payload;
import app.pay.callback.ResultCallback;
import app.pay2.PayManager;
import app.share.core.PayResult;
import app.share.model.PayType;
import app.util.AppUtils;
import app.util.HttpUtils;
import app.util3.XmlUtil;
import pay.data.PayConfig;
import pay.sign.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the pay server whether an order is paid, off the main thread; the answer comes on the main
 * thread. A failed request counts as not paid.
 */
public class PayChecker {

    public static void startWxCheck(Activity activity, PayOrder order, String orderNo, ResultCallback callback) {
        start(activity, PayType.wx, order, orderNo, callback);
    }

    public static void startAlipayCheck(Activity activity, app.alipay.model.PayOrder order, String orderNo, ResultCallback callback) {
        start(activity, PayType.ali, order, orderNo, callback);
    }

    public static void startQqCheck(Activity activity, PayConfig order, String orderNo, ResultCallback callback) {
        start(activity, PayType.qq, order, orderNo, callback);
    }

    /** Success when this goods has an order that was started and not reported paid, which "找回订单" may recover. */
    public static void checkPaidByList(Activity activity, String body, ResultCallback callback) {
        // Runs on the calling thread and reads the record files itself, without asking any server;
        // the loop does not stop at the first match and only ORs each result in.
        boolean found = false;
        for (PayResult record : PayManager.loadPackageRecords(activity)) {
            found |= !record.paySuccess && record.body.equals(body);
        }
        callback.onResult(found, null);
    }

    private static void start(final Activity activity, final PayType type, final Object order, final String orderNo,
                              final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Payload payload = query(type, order, orderNo);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the query still runs.
                        if (callback != null) {
                            callback.onResult(isPaid(payload), payload);
                        }
                    }
                });
            }
        }).start();
    }

    /** Asks the channel's pay server about one order; runs on the calling thread. */
    static Payload query(PayType type, Object order, String orderNo) {
        // Any type other than wx and ali falls into the last branch, so order must then be a
        // PayConfig or the cast throws ClassCastException; PayPollDialog filters out convert
        // before calling.
        if (type == PayType.wx) {
            PayOrder wx = (PayOrder) order;
            // Combines the order's own appId with the static PayOrder.mchId and apiKey.
            return OrderQueryResult.parse(HttpUtils.postUtf8(PayOrder.orderQueryUrl,
                    queryXml(wx.appId, PayOrder.mchId, orderNo, PayOrder.apiKey), null, null, null, null));
        } else if (type == PayType.ali) {
            app.alipay.model.PayOrder ali = (app.alipay.model.PayOrder) order;
            return QueryResult.parse(HttpUtils.getUtf8(ali.queryUrl + "?" + AlipayParamBuilder.buildSignedQuery(ali, orderNo)));
        } else {
            PayConfig qq = (PayConfig) order;
            // Here the merchant id comes from the order instance, and only the key is static.
            return pay.data.PayResult.parse(HttpUtils.postUtf8(PayConfig.orderQueryUrl,
                    queryXml(qq.appId, qq.merchantIdValue, orderNo, PayConfig.apiKey), null, null, null, null));
        }
    }

    static boolean isPaid(Payload payload) {
        // Chooses the check by the payload's runtime class; anything else, null included, is
        // handled as a QueryResult.
        if (payload instanceof OrderQueryResult) {
            return OrderQueryResult.isPaySuccess((OrderQueryResult) payload);
        } else if (payload instanceof pay.data.PayResult) {
            return pay.data.PayResult.isFullySuccessful((pay.data.PayResult) payload);
        }
        return QueryResult.isPaid((QueryResult) payload);
    }

    private static String queryXml(String appId, String mchId, String orderNo, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("mch_id", mchId);
        params.put("out_trade_no", orderNo);
        params.put("nonce_str", AppUtils.randomString(32));
        // The sign is computed before it is put, so signParams sees only the other four entries;
        // any field that must be signed has to be added above this line.
        params.put("sign", SignUtil.signParams(params, key));
        // HashMap has no fixed order, so the element order in the XML can differ between calls.
        return XmlUtil.mapToXml(params, false);
    }
}
