package jp.wasabeef.glide.transformations.gpu;

import android.graphics.ColorMatrix;

/** Part of the glide-transformations stand-in, see GPUFilterTransformation. */
public class BrightnessFilterTransformation extends GPUFilterTransformation {
    public BrightnessFilterTransformation(float brightness) {
        super(brightness);
        float t = brightness * 255;
        matrix = new ColorMatrix(new float[]{1, 0, 0, 0, t, 0, 1, 0, 0, t, 0, 0, 1, 0, t, 0, 0, 0, 1, 0});
    }
}
