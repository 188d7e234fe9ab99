package jp.wasabeef.glide.transformations.gpu;

/** Part of the glide-transformations stand-in, see GPUFilterTransformation. */
public class KuwaharaFilterTransformation extends GPUFilterTransformation {
    public KuwaharaFilterTransformation(int radius) {
        super(radius);
    }
}
