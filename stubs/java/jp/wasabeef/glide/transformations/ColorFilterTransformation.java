package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Part of the glide-transformations stand-in: lays the colour over the picture (SRC_ATOP). */
public class ColorFilterTransformation extends BitmapTransformation {
    private final int color;

    public ColorFilterTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Allocates a new bitmap where the library takes one from the bitmap pool.
        Bitmap out = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        new Canvas(out).drawBitmap(toTransform, 0, 0, paint);
        return out;
    }

    @Override
    protected String key() {
        return super.key() + color;
    }
}
