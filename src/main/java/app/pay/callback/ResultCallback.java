/*
 * PayChecker calls this; checkPaidByList always passes a null payload.
 */
package app.pay.callback;

/** Answer of an order query: paid or not. */
public interface ResultCallback {
    void onResult(boolean success, Payload payload);
}
