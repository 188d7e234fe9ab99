/*
 * Pairs each startActivityForResult call with its own callback. startActivityWithCallback stores
 * the callback under a code taken from its hash. dispatchActivityResult, fed from
 * onActivityResult, looks the callback up, removes it and calls it.
 */
package com.renbera.libs.base;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import app.permission.callback.ActivityResultCallback;

/**
 * startActivityForResult兼容的扩展
 */
public class ActivityResultDispatcher {

    private SparseArray<ActivityResultCallback> callbacks = new SparseArray<ActivityResultCallback>();
    
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = callbacks.get(requestCode);
        // The entry is removed before the result code is checked, so any result other than OK or
        // CANCELED drops the callback without calling it.
        callbacks.remove(requestCode);
        if (callback != null) {
            switch (resultCode) {
            case Activity.RESULT_OK:
                callback.onResult(data);
                break;
            case Activity.RESULT_CANCELED:
                callback.onCancel();
                break;
            }
        }
    }
    
    public void startActivityWithCallback(Activity activity, Intent intent, ActivityResultCallback resultCallback) {
        if (resultCallback != null) {
            // 请求码取回调hashCode的低12位
            int requestCode = resultCallback.hashCode() & 0xfff;
            
            // Codes range from 0 to 4095; a hashCode of 0x12345, for example, gives 0x345, which
            // is 837. A callback already stored under the same code is overwritten.
            callbacks.append(requestCode, resultCallback);
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
