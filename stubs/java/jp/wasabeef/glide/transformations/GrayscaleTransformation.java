package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Part of the glide-transformations stand-in: removes the colour saturation. */
public class GrayscaleTransformation extends BitmapTransformation {

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return applyMatrix(toTransform, matrix);
    }
}
