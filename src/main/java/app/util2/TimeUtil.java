/*
 * Formats timestamps and durations as short display strings, and reads the pixel size of the
 * default display. All methods are static and keep no state between calls.
 */
package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    public static String formatRelativeDate(long timestamp) {
        Calendar then = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        then.setTimeInMillis(timestamp);

        // The checks run from the narrowest period to the widest, so a time from today returns the
        // day label and not the week or month label.
        if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) && now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return "今天";
        }
        if (now.get(Calendar.WEEK_OF_YEAR) == then.get(Calendar.WEEK_OF_YEAR) && now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return "本周";
        }
        if (now.get(Calendar.MONTH) == then.get(Calendar.MONTH) && now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return "本月";
        }


        // Anything older than the current month falls through to a year/month label, so a time in
        // March 2021 gives "2021/03".
        Date date = new Date(timestamp);

        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM");
        return f.format(date);
    }

    public static String formatDuration(long duration) {

        // Durations under one second are shown as one second, so both 0 and 999 give "00:01".
        if (duration < 1000) {
            return "00:01";
        }

        Date date = new Date(duration);

        SimpleDateFormat f = new SimpleDateFormat("mm:ss");
        // UTC stops the device's zone offset from shifting the epoch-based Date, so the millis
        // read as elapsed time.
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Hours are prepended only from one hour up. For example, 3725000 ms gives hour 1, and
        // mm:ss of the remainder gives "1:02:05".
        return (duration >= 3600000 ? duration / 3600000 + ":" : "") + f.format(date);
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);

        // Width is at index 0 and height at index 1.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
