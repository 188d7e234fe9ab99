/*
 * Reports whether both the external-storage read permission and the camera permission are already
 * granted. If either is missing the result is false, and no permission is requested here.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean hasStorageAndCamera(Context context) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

}
