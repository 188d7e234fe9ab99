/*
 * Callback with a single method that receives a ShareAction.
 */
package app.pay.callback;

import app.share.core.ShareAction;

/** The share content is ready to send. */
public interface ItemListener {
    void onItem(ShareAction action);
}
