/*
 * Holds fixed storage locations under the external storage root, the rating-prompt flag and the
 * chosen picture quality. All paths are built once when the class loads and end with a slash, so
 * callers append file names directly.
 */
package com.aldenex.smartps.data;

import android.content.Context;
import android.os.Environment;

import app.util.AppUtils;
import app.util.DebugLog;
import app.util.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class StoragePaths {
    public final static String APP_DIR = Environment.getExternalStorageDirectory() + "/YXApps/";
    public final static String TMP_DIR = APP_DIR + "tmp/";
    public final static String IMAGES_DIR = TMP_DIR + "images/";
    public final static String PS_DIR = TMP_DIR + "ps/";
    public final static String PS_PICTURES_DIR = Environment.getExternalStorageDirectory() + "/Pictures/PS/";
    public final static String FAVORITE_DIR = APP_DIR + "Favorite/";
    public final static String EXPRESSION_DIR = Environment.getExternalStorageDirectory() + "/Pictures/Expression/";
    public final static String DOODLE_DIR = Environment.getExternalStorageDirectory() + "/Pictures/Doodle/";
    public final static String FAVORITE_EMOJI_DIR = APP_DIR + "FavoriteEmoji/";      //收藏的表情

    public static void setRatingShown(Context context, boolean shown) {
        if(!DebugLog.enabled) {
            // When DebugLog is off, the flag is also written to a file under YXApps/conf named
            // from the package name's hash, so a copy exists apart from the app's preferences.
            AppUtils.writeFile(Environment.getExternalStorageDirectory() + "/YXApps/conf/" + context.getPackageName().hashCode() + "sur.bl", shown + "");
        }
        SharedPrefs.putBoolean(context, "rating", shown);
    }

    public static boolean isRatingShown(Context context) {
        boolean shown = false;
        // With DebugLog enabled this always returns false. Otherwise the preference alone, or the
        // file reading exactly "true", is enough.
        if(!DebugLog.enabled) {
            boolean shownFlag = AppUtils.readFileText(Environment.getExternalStorageDirectory() + "/YXApps/conf/" + context.getPackageName().hashCode() + "sur.bl").equals("true");
            shown = SharedPrefs.getBoolean(context, "rating") || shownFlag;
        }
        return shown;
    }

    public static int sampleMode = 0;
    public static int pictureQuality = 3;
    public static Map<String, String> cache = new HashMap<>();
    public static void loadPictureQuality(Context context) {
        String level = SharedPrefs.getString(context, "pictureLevel");
        // "hd" selects 5; any other or empty setting gives 3.
        pictureQuality = (level.equals("hd") ? 5 : 3);
    }

}
