/*
 * Receives an order id; PayManager.initPlatforms keeps the most recent implementation in a static
 * field.
 */
package app.pay.callback;

/** An order was revoked: the app removes what it unlocked. */
public interface MessageCallback {
    void onMessage(String orderId);
}
