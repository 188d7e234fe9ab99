package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Part of the glide-transformations stand-in: darkens towards the edges (black at 0.75 of the size from the centre). */
public class VignetteFilterTransformation extends GPUFilterTransformation {

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        Bitmap out = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        RadialGradient gradient = new RadialGradient(0, 0, 1, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setScale(0.75f * w, 0.75f * h);
        m.postTranslate(w / 2f, h / 2f);
        gradient.setLocalMatrix(m);
        Paint paint = new Paint();
        paint.setShader(gradient);
        new Canvas(out).drawRect(0, 0, w, h, paint);
        return out;
    }
}
