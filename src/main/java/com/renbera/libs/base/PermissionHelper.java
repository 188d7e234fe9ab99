/*
 * Requests runtime permissions for an activity or fragment and reports to a single
 * PermissionCallback. requestPermissions checks each permission, then either completes at once or
 * asks the system. handleRequestResult, fed from onRequestPermissionsResult, rechecks and reports
 * denial or re-enters requestPermissions. Each call replaces the stored permissions and callback.
 */
package com.renbera.libs.base;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

import app.permission.callback.PermissionCallback;

public class PermissionHelper {

    private Activity activity;
    private boolean useFragment;

    private Fragment fragment;
    private String[] permissions;
    public PermissionCallback callback;

    public PermissionHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;

        // With no activity, the fragment must already be attached, because its activity is read
        // once here and used for every later check.
        if (activity == null) {
            this.activity = fragment.getActivity();
            useFragment = true;
        }
    }

    private void checkPermissionsResult(String[] permissions, int[] grantResults) {
            boolean granted = true;
            // Below Android M, or when the result arrays are empty, nothing is reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0) {
                    for (String permission : permissions) {
                        granted = app.permission.PermissionHelper.isGranted(activity, permission);
                        if (!granted)
                            break;
                    }
                    if (!granted) {
                        if (callback != null)
                            callback.onDeny();
                    } else {
                        // Re-entering with the stored list reports onComplete(true) if all are now
                        // granted, or asks again for any still missing.
                        this.requestPermissions(this.permissions, callback);
                    }
                }
            }
    }


    public void handleRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are ignored.
        if (requestCode == 110) {
            checkPermissionsResult(permissions, grantResults);
        }
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        this.permissions = permissions;
        if (this.permissions == null)
            throw new RuntimeException("not setPermissionList. checkPermission must before setPermissionList.");

        this.callback = callback;
        // An empty array passes every check and completes with true at once.
        boolean granted = true;
        for (String permission : this.permissions) {
            granted = app.permission.PermissionHelper.isGranted(activity, permission);
            if (!granted)
                break;
        }
        if (granted) {
            if (callback != null)
                callback.onComplete(true);
        } else {
            if (useFragment) {
                app.permission.PermissionHelper.requestPermissions(this.fragment, this.permissions);
            } else {
                app.permission.PermissionHelper.requestPermissions(this.activity, this.permissions);
            }
        }
    }
}
