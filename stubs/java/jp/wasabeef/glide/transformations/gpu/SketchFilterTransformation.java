package jp.wasabeef.glide.transformations.gpu;

/** Part of the glide-transformations stand-in, see GPUFilterTransformation. */
public class SketchFilterTransformation extends GPUFilterTransformation {
    public SketchFilterTransformation() {
        super();
    }
}
