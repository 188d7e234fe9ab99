/*
 * Base screen that owns a switch for a floating-window service and starts or stops that service to
 * match it. Before opening, it checks overlay permission: on Android M and later through
 * Settings.canDrawOverlays, and earlier through a flag the user stores in SharedPrefs, since that
 * API does not exist before M. If permission is missing, a dialog offers the system settings, and
 * cancelling it unchecks the switch. A receiver for the FloatingServiceClose action is registered
 * from onCreate until onDestroy and unchecks the switch when that broadcast arrives. Subclasses
 * supply the switch.
 */
package com.aldenex.smartps.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.renbera.libs.base.BaseActivity;
import com.aldenex.smartps.services.FloatingService;

import app.permission.callback.ActivityResultCallback;
import app.util.SharedPrefs;

public abstract class BaseOpenFloatingActivity extends BaseActivity {
    private FloatingServiceClose closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the screen's whole lifetime, so the switch is unchecked even while
        // the screen is in the background.
        registerCloseReceiver();
    }

    private void registerCloseReceiver() {
        closeReceiver = new FloatingServiceClose();
        IntentFilter intentFilter = new IntentFilter("FloatingServiceClose");
        registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the null check keeps this call tied to the registration done in onCreate.
        if (closeReceiver != null)
            unregisterReceiver(closeReceiver);
    }

    public class FloatingServiceClose extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the switch state changes here; this receiver does not stop the service itself.
            getFloatingSwitch().setChecked(false);
        }
    }

    /**
     * With open true, FloatingService starts once permission is confirmed; with false, it stops.
     * The same intent, carrying the search text, is used for both.
     */
    public void toggleFloatingWindow(final boolean open) {
        final Switch floatingSwitch = getFloatingSwitch();
        final Intent intent = new Intent();
        intent.setClass(activity, FloatingService.class);
        // the service prefills its search box with this screen's search text
        intent.putExtra("searchText", getIntent().getStringExtra("searchText"));

        if (open) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without overlay permission nothing starts yet: the method shows the dialog and
                // returns, leaving the switch as it is until a button is chosen.
                if (!Settings.canDrawOverlays(activity)) {
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                            startActivityWithCallback(intent, new ActivityResultCallback() {
                                @Override
                                public void onResult(Intent intent) {

                                }

                                @Override
                                public void onCancel() {
                                    // When onCancel fires, this method runs again with open true
                                    // after 100 ms, so permission is checked once more. If it is
                                    // now granted the service starts; if it is still denied the
                                    // dialog appears again.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toggleFloatingWindow(true);
                                        }
                                    }, 100);
                                }
                            });
                        }
                    };

                    DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling unchecks the switch so it no longer shows the window as
                            // open.
                            floatingSwitch.setChecked(false);
                        }
                    };

                    createAlertDialog("提示", "开启悬浮窗，需要您允许悬浮窗的权限。", "设置", positiveListener, "取消", negativeListener).show();
                    return;
                }
            } else {
                // Before M there is no API to ask, so the stored openFloatingWindow flag, set by
                // the checkbox further down, takes the place of the check. Once the flag is true,
                // the service starts directly.
                if (!SharedPrefs.getBoolean(activity, "openFloatingWindow")) {

                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Points the intent at the platform settings app's installed-app
                            // details screen for this package.
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
                            intent.setData(Uri.parse("package:" + getPackageName()));

                            startActivityWithCallback(intent, new ActivityResultCallback() {
                                @Override
                                public void onResult(Intent intent) {

                                }

                                @Override
                                public void onCancel() {
                                    // After the return from settings, the user is asked to
                                    // confirm. Yes starts the service with a new intent holding
                                    // the same search text; no unchecks the switch.
                                    AlertDialog.Builder builder = createAlertDialog("提示", "是否已经开启悬浮窗？", "是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setClass(activity, FloatingService.class);
                                            intent.putExtra("searchText", getIntent().getStringExtra("searchText"));
                                            startService(intent);
                                        }
                                    }, "否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            floatingSwitch.setChecked(false);
                                        }
                                    });

                                    CheckBox checkBox = new CheckBox(activity);
                                    checkBox.setText("已开启悬浮窗，不在提示");
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Unticking the box clears the flag again, so only the
                                            // box's final state is kept, and it is saved even if
                                            // the user then answers no.
                                            SharedPrefs.putBoolean(activity, "openFloatingWindow", isChecked);
                                        }
                                    });
                                    builder.setView(checkBox);
                                    builder.show();
                                }
                            });
                        }
                    };

                    DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            floatingSwitch.setChecked(false);
                        }
                    };

                    createAlertDialog("提示", "开启悬浮窗，需要您允许悬浮窗的权限。", "设置", positiveListener, "取消", negativeListener).show();
                    return;
                }
            }

            // Reached only when permission is granted on M and later, or when the stored flag is
            // set on earlier versions.
            activity.startService(intent);
        } else {
            // Closing the window needs no permission check.
            activity.stopService(intent);
        }
    }

    public abstract Switch getFloatingSwitch();
}
