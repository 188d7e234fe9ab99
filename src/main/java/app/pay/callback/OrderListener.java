/*
 * Callback with a single method that receives the chosen SharePlatform.
 */
package app.pay.callback;

import app.share.model.SharePlatform;

/** The platform picked in the share dialog (NULL when cancelled). */
public interface OrderListener {
    void onOrder(SharePlatform platform);
}
