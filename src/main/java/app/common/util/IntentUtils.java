/*
 * Builds explicit intents and opens a url in whatever app handles ACTION_VIEW.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent工具
 */
public class IntentUtils {

    public static Intent createIntent(Context context, Class<?> cls) {
        return new Intent(context, cls);
    }

    /**
     * 用浏览器打开链接
     */
    public static void openUrl(Activity activity, String url) {
        // If no installed app can view the uri, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
