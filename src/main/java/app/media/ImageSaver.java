/*
 * Writes a bitmap into a directory as a JPEG or PNG file and then registers the file with the
 * Android media store so galleries can list it. saveBitmap creates the directory, picks the
 * format, flattens non-PNG bitmaps through BitmapOps, compresses at quality 80 and then calls
 * scanMedia. scanMedia both inserts a MediaStore row and asks the media scanner to scan the file.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * Returns the written file's path, or null when opening or writing the stream throws
     * IOException; fileName gets ".png" or ".jpg" appended, so pass it without an extension.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String savePath, String fileName, boolean isSavePNG) {
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String fileExt = ".jpg";
        boolean isTransparent = false;
        if (isSavePNG) {
            format = Bitmap.CompressFormat.PNG;
            fileExt = ".png";
            isTransparent = true;
        }

        //非透明合成
        if (!isTransparent) {
            // JPEG stores no alpha channel, so the bitmap is flattened through BitmapOps before
            // compressing, while PNG keeps its transparency.
            bitmap = BitmapOps.flattenToOpaque(bitmap);
        }
        File file = new File(dir, fileName + fileExt);
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            // The quality of 80 only affects JPEG, since PNG compression is lossless and ignores
            // it.
            bitmap.compress(format, 80, outputStream);
            outputStream.flush();
            outputStream.close();

            // Runs after the stream is closed, so the size recorded by scanMedia is the final file
            // length.
            scanMedia(context, file);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void scanMedia(Context context, File file) {
        ContentResolver contentResolver = context.getContentResolver();
        // The capacity of 5 matches the five columns put below.
        ContentValues values = new ContentValues(5);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_MODIFIED,
                System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        // The MIME type follows the extension that saveBitmap appended.
        values.put(MediaStore.Images.Media.MIME_TYPE, file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
        try {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        } catch (IllegalArgumentException e) {
            // a media store that refuses the row still gets the scan below
            e.printStackTrace();
        }

        // Passing null MIME types and a null listener lets the scanner infer the type and report
        // completion to no one.
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()}, null, null);
    }
}
