/*
 * Sends the user to the system's application details screen for this app, chosen by a "package:"
 * uri built from the activity's package name.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页，用户可在其中管理权限
 */
public class PermissionSettings {

    public static void open(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
