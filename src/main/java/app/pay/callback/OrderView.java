/*
 * Three callbacks: two take a SharePlatform and one takes a message string.
 */
package app.pay.callback;

import app.share.model.SharePlatform;

/** Progress of a share: sent, done, or a cancel/error message. */
public interface OrderView {
    void showOrder(SharePlatform platform);

    void hideOrder(SharePlatform platform);

    void showMessage(String message);
}
