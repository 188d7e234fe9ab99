/*
 * Re-checks one goods' unpaid order records against the pay servers. start shows a progress
 * dialog, then a worker thread walks this app's records and queries the matching channel for each
 * unpaid record with the same body until one comes back paid. The result is posted to the listener
 * on the main thread. The three order objects given to the constructor supply each channel's
 * credentials.
 */
package app.pay.client;

import android.app.Activity;
import android.app.ProgressDialog;

import app.pay.PayOrder;
import app.pay.callback.PayResultListener;
import app.pay2.PayManager;
import app.share.core.PayResult;
import app.share.model.PayType;
import pay.data.PayConfig;

/**
 * "找回订单": asks the pay server again about every unpaid order of this goods in the records, and
 * reports the first one that is paid.
 */
public class PayPollDialog {
    private final Activity activity;
    private final String body;
    private final PayOrder wxOrder;
    private final app.alipay.model.PayOrder aliOrder;
    private final PayConfig qqOrder;
    /**
     * Must be set before start's result arrives, because it is called without a null check.
     */
    private PayResultListener listener;

    public PayPollDialog(Activity activity, String body, PayOrder wxOrder, app.alipay.model.PayOrder aliOrder, PayConfig qqOrder) {
        this.activity = activity;
        this.body = body;
        this.wxOrder = wxOrder;
        this.aliOrder = aliOrder;
        this.qqOrder = qqOrder;
    }

    public void setListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void start() {
        // ProgressDialog.show has to run on the main thread, so start must be called from it.
        final ProgressDialog dialog = ProgressDialog.show(activity, "", "正在找回订单...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayResult found = null;
                // listFiles gives no defined order, so when several records are paid, which one
                // gets reported can vary.
                for (PayResult record : PayManager.loadPackageRecords(activity)) {
                    // Once found is set, the remaining records are skipped without a query;
                    // queries run one after another.
                    if (found == null && !record.paySuccess && record.body.equals(body)) {
                        PayType type = PayType.toPayType(record.payType);
                        Object order = type == PayType.wx ? wxOrder : type == PayType.ali ? aliOrder : qqOrder;
                        // convert records are never queried and so are never recovered here.
                        if (type != PayType.convert && PayChecker.isPaid(PayChecker.query(type, order, record.outTradeNo))) {
                            found = record;
                        }
                    }
                }
                final PayResult paid = found;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (paid == null) {
                            listener.onRecoverFailed();
                        } else {
                            listener.onRecovered(paid.outTradeNo, PayType.toPayType(paid.payType), true);
                        }
                    }
                });
            }
        }).start();
    }
}
