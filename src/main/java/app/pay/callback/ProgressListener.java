/*
 * Callback that receives a float amount and a message string.
 */
package app.pay.callback;

/** Value of an accepted exchange code. */
public interface ProgressListener {
    void onProgress(float payedAmount, String message);
}
