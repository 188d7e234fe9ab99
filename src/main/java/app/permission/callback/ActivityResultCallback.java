/*
 * Listener for an activity result: onResult with the returned Intent, or onCancel.
 */
package app.permission.callback;

import android.content.Intent;

public interface ActivityResultCallback {
    void onResult(Intent intent);

    void onCancel();
}
