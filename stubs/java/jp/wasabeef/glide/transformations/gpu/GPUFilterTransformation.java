package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.wasabeef.glide.transformations.BitmapTransformation;

/**
 * Part of the glide-transformations stand-in. The library runs these filters as OpenGL shaders
 * (GPUImage), a renderer that is not rebuilt: the colour-matrix filters are done with a
 * ColorMatrix, and the shader-only ones (toon, sketch, swirl, kuwahara) return the picture unchanged.
 */
public class GPUFilterTransformation extends BitmapTransformation {
    /** null leaves the picture unchanged. */
    protected ColorMatrix matrix;
    private final String params;

    GPUFilterTransformation(Object... params) {
        this.params = java.util.Arrays.toString(params);
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return matrix == null ? toTransform : applyMatrix(toTransform, matrix);
    }

    @Override
    protected String key() {
        return super.key() + params;
    }
}
