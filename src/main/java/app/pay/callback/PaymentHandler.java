/*
 * PayManager.openPayPreview calls onStatus for every checkout result, and calls startPay after it
 * only when the code is 0.
 */
package app.pay.callback;

import app.pay.PayOrder;
import app.share.model.PayType;

/** Result of the checkout: startPay is called once the order is paid. */
public interface PaymentHandler {
    void onStatus(int code, String message);

    void startPay(PayOrder order, PayType type, String outTradeNo);
}
