/*
 * Callback that takes a single message string.
 */
package app.pay.callback;

/** Reports why a sign-in failed. */
public interface Reporter {
    void report(String message);
}
