/*
 * Creates, converts, scales and saves Android bitmaps. Each method returns a new bitmap or a save
 * result and does not draw on its input. All saving goes through one private save that creates the
 * parent folders and compresses at quality 90.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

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
        // The bitmap is drawn at 0,0 with no paint, so translucent pixels blend with the white
        // underneath and the result has no transparent pixels.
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
        // The check is case-sensitive: "a.PNG" is saved as JPEG.
        return path.endsWith(".png") ? savePng(bitmap, path) : saveJpg(bitmap, path);
    }

    /** A PNG without transparency, under the same name. */
    public static boolean saveOpaque(Bitmap bitmap, String path) {
        // Always writes PNG data, whatever extension path has.
        return savePng(flattenToOpaque(bitmap), path);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless and ignores the quality value; 90 affects JPEG only.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            // A failure is logged and returned as false; try-with-resources closes the stream in
            // both cases.
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scaled so that the longer side is maxSide. */
    public static Bitmap resize(Bitmap bitmap, int maxSide) {
        // Scales up as well as down: 400x200 with maxSide 100 gives scale 0.25 and 100x50, and
        // 50x20 gives scale 2 and 100x40.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return scaleBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
    }

    /** White pixels become transparent. */
    public static Bitmap makeTransparent(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Only exact opaque white, 0xFFFFFFFF, matches; near-white pixels are kept.
            if (pixels[i] == Color.WHITE) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        // A bitmap built from a pixel array is immutable.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * box's width and height are the columns and rows of a grid over base; box is drawn over
     * cell number position (row by row, from 0).
     */
    public static Bitmap drawOverlay(Bitmap base, Bitmap box, int position) {
        // A mutable copy, so base itself is never drawn on.
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        int cellWidth = base.getWidth() / box.getWidth();
        int cellHeight = base.getHeight() / box.getHeight();
        int left = position % box.getWidth() * cellWidth;
        int top = position / box.getWidth() * cellHeight;
        // Base 300x200 with a 3x2 box gives 100x100 cells; position 4 is column 1, row 1, so the
        // box is stretched into (100,100)-(200,200). Integer division leaves any leftover pixels
        // at the right and bottom edges outside every cell.
        new Canvas(out).drawBitmap(box, null, new Rect(left, top, left + cellWidth, top + cellHeight), null);
        return out;
    }
}
