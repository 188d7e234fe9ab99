package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: solid canvases, flattening onto white, and writing to a file.
 */
public class BitmapOps {

    /** An ARGB_8888 bitmap filled with the colour. */
    public static Bitmap createBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The bitmap drawn over white, for formats without alpha. */
    public static Bitmap flattenToOpaque(Bitmap bitmap) {
        Bitmap out = createBitmap(Color.WHITE, bitmap.getWidth(), bitmap.getHeight());
        new Canvas(out).drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    public static boolean savePng(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    public static boolean saveJpg(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /** PNG for a path ending in ".png", else JPEG. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return path.endsWith(".png") ? savePng(bitmap, path) : saveJpg(bitmap, path);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
