/*
 * PayPollDialog calls exactly one of these on the main thread when its search ends.
 */
package app.pay.callback;

import app.share.model.PayType;

/** Answer of the order recovery. */
public interface PayResultListener {
    void onRecoverFailed();

    void onRecovered(String outTradeNo, PayType payType, boolean reportResult);
}
