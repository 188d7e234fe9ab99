/*
 * Checks Android runtime permissions and requests the ones not yet granted, either directly from
 * an Activity or Fragment with request code 110, or through requestWithRationale, which first
 * shows a dialog explaining each missing permission using text from PermissionInfo. The dialog's
 * next button hands the denied list to BaseActivity.requestPermissionsWithCallback, wrapped in
 * DelegatingCallback, while cancel and the settings button both report onDeny. The public arrays
 * are the permission groups callers pass in, and PermissionInfo reads their entries by index, so
 * their order matters.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.renbera.libs.base.BaseActivity;

import app.PermissionSettings;
import app.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请帮助类
 *
 */
public class PermissionHelper {

    public static final String[] BASIC_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Does nothing below Android M or when every permission is already granted, because
     * filterDenied returns null in both cases; otherwise the result arrives in the activity's
     * onRequestPermissionsResult under code 110.
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        String[] denied = filterDenied(activity, permissions);
        if (denied != null) {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, denied, 110);
        }
    }

    /**
     * Same as the Activity overload, but the fragment receives the result, and it must be attached
     * so that getContext() yields a context.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions) {
        String[] denied = filterDenied(fragment.getContext(), permissions);
        if (denied != null) {
            fragment.requestPermissions(denied, 110);
        }
    }

    public static void requestWithRationale(final BaseActivity activity, final String[] permissions, final PermissionCallback callback) {
        final String[] denied = getDenied(activity, permissions);
        // getDenied checks at every SDK level and returns an empty array rather than null, so
        // length decides whether a dialog is needed.
        if (denied.length > 0) {
            AlertDialog.Builder alert = activity.createAlertDialog("权限申请", PermissionInfo.buildMessage(denied),
                    "下一步", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.requestPermissionsWithCallback(denied, new DelegatingCallback(callback));
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onDeny();
                        }
                    });

            // Opening settings counts as a denial at once; the callback does not wait for the user
            // to come back.
            alert.setNeutralButton("权限管理", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionSettings.open(activity);
                    callback.onDeny();
                }
            });

            alert.show();
        } else {
            // Nothing is missing, so the callback completes with false without showing a dialog.
            callback.onComplete(false);
        }
    }

    public static boolean isGranted(Context context, String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Never returns null: with {CAMERA, WRITE_EXTERNAL_STORAGE} where only storage is granted, the
     * result is {CAMERA}, and it is empty when all are granted.
     */
    public static String[] getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    /**
     * Returns null, not an empty array, both below Android M, where permissions are granted at
     * install, and when nothing is denied, so callers test for null.
     */
    private static String[] filterDenied(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (!isGranted(context, p)) {
                    list.add(p);
                }
            }
            if (list.size() > 0) {
                String[] denied = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    denied[i] = list.get(i);
                }
                return denied;
            }
        }
        return null;
    }

    /**
     * Forwards both callbacks unchanged to the wrapped callback.
     */
    public static class DelegatingCallback implements PermissionCallback {
        public PermissionCallback delegate;

        public DelegatingCallback(PermissionCallback callback) {
            this.delegate = callback;
        }

        @Override
        public void onDeny() {
            delegate.onDeny();
        }

        @Override
        public void onComplete(boolean isForeverDeny) {
            delegate.onComplete(isForeverDeny);
        }
    }
}
