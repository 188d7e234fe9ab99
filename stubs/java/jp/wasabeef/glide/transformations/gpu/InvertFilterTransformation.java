package jp.wasabeef.glide.transformations.gpu;

import android.graphics.ColorMatrix;

/** Part of the glide-transformations stand-in, see GPUFilterTransformation. */
public class InvertFilterTransformation extends GPUFilterTransformation {
    public InvertFilterTransformation() {
        super();
        matrix = new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
    }
}
