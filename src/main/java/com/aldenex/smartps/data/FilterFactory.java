/*
 * Builds the pair of Glide bitmap transformations for an image effect. Slot 0 holds the effect
 * chosen by FilterType, made from glide-transformations filters with fixed parameters. Slot 1
 * holds a mirror transformation or a pass-through. The pass-through fills any slot with nothing to
 * do, so callers always get two non-null entries.
 */
package com.aldenex.smartps.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import image.transform.MirrorTransformation;
import app.model.ps.FilterType;

import java.security.MessageDigest;

public class FilterFactory {
    /**
     * 给图片加效果
     * @param flip         是否附加镜像变换
     */
    public static Transformation<Bitmap>[] createFilters(Context context, FilterType filterType, boolean flip) {
        // Raw array, because generic arrays cannot be created; the return converts it unchecked to
        // Transformation<Bitmap>[].
        Transformation[] filters = new Transformation[2];
        // Pass-through: returns the input resource unchanged and adds nothing to the disk cache
        // key.
        Transformation<Bitmap> defaultFilter = new Transformation<Bitmap>() {
            @Override
            public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int width, int height) {
                return resource;
            }
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
            }
        };
        Transformation<Bitmap> transformation;
        switch(filterType) {
            case Grayscale:
                // Each case constructs a new transformation on every call, so no instance is
                // shared between images.
                transformation = new jp.wasabeef.glide.transformations.GrayscaleTransformation(); break;
            case Sepia:
                transformation = new jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation(1.0F); break;
            case ColorFilte:
                transformation = new jp.wasabeef.glide.transformations.ColorFilterTransformation(1157680332); break;
            case Sketch:
                transformation = new jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation(); break;
            case Toon:
                transformation = new jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation(0.2F, 10.0F); break;
            case Swirl:
                transformation = new jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation(0.9F, 1.0F, new PointF(0.5F, 0.5F)); break;
            case Brightness:
                transformation = new jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation(0.5F); break;
            case Invert:
                transformation = new jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation(); break;
            case Contrast:
                transformation = new jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation(3.0F); break;
            case Pixelation:
                transformation = new jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation(10.0F); break;
            case Kuwahara:
                transformation = new jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation(10); break;
            case Vignette:
                transformation = new jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation(); break;
            // Any other FilterType value gets the pass-through, so no effect is applied.
            default:
                transformation = defaultFilter;
        }
        // Slot 1 is the mirror only when flip is true.
        filters[1] = flip ? new MirrorTransformation(0) : defaultFilter;
        filters[0] = transformation;
        return filters;
    }
}
