package jp.wasabeef.glide.transformations.gpu;

/** Part of the glide-transformations stand-in, see GPUFilterTransformation. */
public class ToonFilterTransformation extends GPUFilterTransformation {
    public ToonFilterTransformation(float threshold, float quantizationLevels) {
        super(threshold, quantizationLevels);
    }
}
