package jp.wasabeef.glide.transformations.gpu;

import android.graphics.PointF;

/** Part of the glide-transformations stand-in, see GPUFilterTransformation. */
public class SwirlFilterTransformation extends GPUFilterTransformation {
    public SwirlFilterTransformation(float radius, float angle, PointF center) {
        super(radius, angle, center);
    }
}
