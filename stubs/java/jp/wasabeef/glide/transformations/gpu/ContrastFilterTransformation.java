package jp.wasabeef.glide.transformations.gpu;

import android.graphics.ColorMatrix;

/** Part of the glide-transformations stand-in, see GPUFilterTransformation. */
public class ContrastFilterTransformation extends GPUFilterTransformation {
    public ContrastFilterTransformation(float contrast) {
        super(contrast);
        float c = contrast, t = 127.5f * (1 - contrast);
        matrix = new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
    }
}
