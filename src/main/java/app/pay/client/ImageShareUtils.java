/*
 * Names, writes and publishes image files for sharing. New file names are the current time in
 * milliseconds plus an extension taken from the decoded mime type. Images and raw resources are
 * copied to a given path, and finished files are exposed through the FileProvider or handed to the
 * media scanner. Write errors are only logged and never returned.
 */
package app.pay.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files of a share: the copy in the share cache, the thumbnail and the gallery copy.
 */
public class ImageShareUtils {

    /** "png", "jpeg", "gif"... from the decoded type, png when unknown. */
    private static String extension(BitmapFactory.Options options) {
        // Cuts off the six-character "image/" prefix, so "image/jpeg" gives "jpeg".
        return options != null && options.outMimeType != null ? options.outMimeType.substring(6) : "png";
    }

    /** A new file in the share cache. */
    public static String createImagePath(Context context, BitmapFactory.Options options) {
        File dir = ShareEnvironment.getShareCacheDir(context);
        // The cache folder is created here; two calls within the same millisecond return the same
        // path.
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "." + extension(options)).getPath();
    }

    /** A new file in the gallery folder Pictures/Share. */
    public static String createShareFileName(BitmapFactory.Options options) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Share");
        // Unlike createImagePath, this does not create the Share folder, so the caller must make
        // it before writing.
        return new File(dir, System.currentTimeMillis() + "." + extension(options)).getPath();
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            OutputStream out = new FileOutputStream(path);
            // Always writes PNG, at a quality of 100 that PNG ignores, whatever extension path
            // has.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveRawResource(Context context, int resId, String path) {
        try {
            InputStream in = context.getResources().openRawResource(resId);
            OutputStream out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's content:// address, readable by WeChat. */
    public static String getShareUri(Context context, File file) {
        // FileProvider throws IllegalArgumentException if the file lies outside the paths
        // configured for that authority.
        Uri uri = FileProvider.getUriForFile(context, ShareEnvironment.getFileProviderAuthority(context), file);
        // Read access is granted to the package by name, so that app can open the uri without an
        // intent carrying the grant flag.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        // Keeps the aspect ratio using integer maths and at least one pixel of height: 1000x500
        // scaled to width 300 gives 300x150, while 1000x2 gives 600/1000 = 0, which is raised to
        // 1.
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
    }

    public static void insertImageToGallery(Context context, File file) {
        // The scan runs asynchronously; a null mime type lets the scanner infer it from the
        // extension, and with no callback the caller is not told when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
