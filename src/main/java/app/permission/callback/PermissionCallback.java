/*
 * Outcome of a permission request: onDeny, or onComplete with a boolean flag.
 */
package app.permission.callback;

public interface PermissionCallback {
    void onDeny();

    void onComplete(boolean hasPermissionDismiss);
}
