/*
 * Converts between dp, px and sp with the display metrics of the given context, and reports screen
 * and status bar sizes in pixels. Nothing is cached, so every call reads the current metrics.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renbera.libs.beans.Size;

/**
 * 屏幕尺寸与单位换算工具类
 */
public class ScreenUtil {

    /**
     * dp转px，四舍五入取整
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values: 10.2 dp at density 3.0 is 30.6,
        // plus 0.5 gives 31.1, so 31.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px转dp，四舍五入取整
     */
    public static int pxToDp(Context context, float px) {
        // Same rounding: 100 px at density 2.75 is about 36.4, which becomes 36.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px转sp
     */
    public static float pxToSp(Context context, float px) {
        // No rounding; scaledDensity includes the user's font scale, so the result changes with
        // that setting.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 屏幕宽高(px)，不含系统栏。Each call returns a new Size, so callers may change it.
     */
    public static Size getScreenSize(Context context) {
        return getScreenSize((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * 屏幕宽高(px)，不含系统栏
     */
    public static Size getScreenSize(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 屏幕真实宽高(px)，包含状态栏和导航栏。getRealMetrics needs API 17; below that the
     * size without system bars is returned.
     */
    public static Size getRealScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 状态栏高度(px)，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimen, which maps to 0 here.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
