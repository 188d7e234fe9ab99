/*
 * Shows a short toast with the given text; call it on a thread with a Looper, normally the main
 * one.
 */
package app.pay.client;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
