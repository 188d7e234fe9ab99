package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Part of the glide-transformations stand-in: blocks of pixel x pixel of one colour. */
public class PixelationFilterTransformation extends GPUFilterTransformation {
    private final float pixel;

    public PixelationFilterTransformation(float pixel) {
        super(pixel);
        this.pixel = pixel;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, (int) (w / pixel)), Math.max(1, (int) (h / pixel)), false);
        return Bitmap.createScaledBitmap(small, w, h, false);
    }
}
