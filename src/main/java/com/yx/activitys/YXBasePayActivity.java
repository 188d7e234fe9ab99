/*
 * Lets callers start an activity and receive its result through a listener, holding pending
 * listeners keyed by request code.
 */
package com.yx.activitys;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import app.permission.callback.ActivityResultCallback;

public class YXBasePayActivity extends AppCompatActivity {
    private SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();

    public void startActivityWithCallback(Intent intent, ActivityResultCallback listener) {
        if (listener != null) {
            // Masked to 16 bits, as AppCompat requires of request codes; a new listener sharing
            // those bits replaces the pending one.
            int code = listener.hashCode() & 0xFFFF;
            callbacks.append(code, listener);
            startActivityForResult(intent, code);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = callbacks.get(requestCode);
        // Removed whatever the result, so a listener fires at most once, and only on RESULT_OK.
        callbacks.remove(requestCode);
        if (callback != null && resultCode == RESULT_OK) {
            callback.onResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
