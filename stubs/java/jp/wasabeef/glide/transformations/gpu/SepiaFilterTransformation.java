package jp.wasabeef.glide.transformations.gpu;

import android.graphics.ColorMatrix;

/** Part of the glide-transformations stand-in, see GPUFilterTransformation. */
public class SepiaFilterTransformation extends GPUFilterTransformation {
    public SepiaFilterTransformation(float intensity) {
        super(intensity);
        // the sepia tone matrix, mixed with the identity by intensity
        float[] s = {0.3588f, 0.7044f, 0.1368f, 0.2990f, 0.5870f, 0.1140f, 0.2392f, 0.4696f, 0.0912f};
        float[] m = new float[20];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                m[r * 5 + c] = intensity * s[r * 3 + c] + (r == c ? 1 - intensity : 0);
            }
        }
        m[18] = 1;
        matrix = new ColorMatrix(m);
    }
}
