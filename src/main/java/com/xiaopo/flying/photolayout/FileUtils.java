/*
 * Chooses where to save a picture: a new file in a named folder under the shared Pictures
 * directory, named after the current time in milliseconds.
 */
package com.xiaopo.flying.photolayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * Where the puzzle and sticker screens save their pictures.
 */
public class FileUtils {

    /**
     * A new file in Pictures/folderName (made if missing), named by the time: .png for PNG,
     * .jpg otherwise.
     */
    public static File getNewFile(Context context, String folderName, Bitmap.CompressFormat format) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        // Creates the folder if it is missing; the result is not checked.
        folder.mkdirs();
        // Two calls in the same millisecond return the same name. The extension is .jpg for every
        // format other than PNG.
        return new File(folder, System.currentTimeMillis() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
    }
}
