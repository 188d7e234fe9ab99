/*
 * Pairs image filter types with display labels, and turns a chosen type plus a mirror flag into
 * Glide bitmap transformations. buildEntries matches labels to FilterType constants by position.
 * The two find methods look up either side of that pairing, so callers can move between the text a
 * user sees and the type passed to createTransforms. createTransforms always returns two slots,
 * and any slot with no effect holds a pass-through transformation.
 */
package image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import app.model.ps.FilterType;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜类型.
 */
public class FilterEntry{
    /**
     * Lookups compare this text with equals, so it must match exactly, including case and spaces.
     */
    public String label;
    public FilterType type;

    /** 通过显示文字来获取类型. */
    public static FilterType findTypeByLabel(String label, List<FilterEntry> filterEntries) {
        // This is a linear scan that returns the first match, so with duplicate labels the earlier
        // entry wins. label must not be null, because equals is called on it. A label that is not
        // in the list gives FilterType.None.
        for (FilterEntry entry : filterEntries) {
            if(label.equals(entry.label)){
                return entry.type;
            }
        }
        return FilterType.None;
    }

    /** 通过类型来获取显示文字. */
    public static String findLabelByType(FilterType type, List<FilterEntry> filterEntries) {

        for (FilterEntry item : filterEntries) {

            // Enum constants can be compared by identity. A type that is not in the list gives an
            // empty string, not null.
            if (type == item.type){
                return item.label;
            }
        }

        return "";
    }

    /** 根据标签生成list. */
    public static List<FilterEntry> buildEntries(List<String> labels) {
        List<FilterEntry> filterEntries = new ArrayList<>();

        // getEnumConstants returns the constants in declaration order, so the labels must be given
        // in that same order.
        FilterType[] types = FilterType.class.getEnumConstants();

        // labels needs at least as many entries as FilterType has constants, or labels.get throws.
        // Extra labels are ignored.
        for (int i = 0; i < types.length; i++) {
            FilterType f = types[i];

            // 显示文字.
            String label = labels.get(i);

            FilterEntry filterEntry = new FilterEntry();
            filterEntry.label = label;
            filterEntry.type = f;

            filterEntries.add(filterEntry);
        }

        return filterEntries;
    }

    /**
     * 基础GlideTransforms ,调用这些Transforms 对bitmap进行处理后显示在控件上.
     * @param type 滤镜类型.
     * @param mirror 镜像效果.
     */
    public static Transformation<Bitmap>[] createTransforms(Context context,
            FilterType type, boolean mirror) {
        // A raw array is needed because Java cannot create generic arrays. Index 0 holds the
        // filter and index 1 holds the mirror.
        Transformation<Bitmap>[] transforms = new Transformation[2];

        // 未修改的图片
        Transformation<Bitmap> original = new Transformation<Bitmap>() {
            @Override
            public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource
                    , int outWidth, int outHeight) {
                // Returning the input unchanged makes this a no-op step. It fills either slot when
                // no effect is chosen.
                return resource;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest md) {
                // 原图不做处理, 不写入缓存键
            }
        };
        // Starts as the pass-through, so any FilterType without a case, such as None, applies no
        // filter.
        Transformation<Bitmap> filterTransform = original;

        // 根据所选的滤镜, 传入对应的参数.
        switch (type) {
            // 灰度
            case Grayscale:
                filterTransform = new GrayscaleTransformation();
                break;
            // 卡通风格
            case Toon:
                filterTransform = new ToonFilterTransformation(0.2f, 10);
                break;
            // 色彩过滤
            case ColorFilte:
                filterTransform = new ColorFilterTransformation(0x4500CCCC);
                break;
            // 怀旧
            case Sepia:
                filterTransform = new SepiaFilterTransformation(1.f);
                break;
            // 对比度
            case Contrast:
                filterTransform = new ContrastFilterTransformation(3.0f);
                break;
            // 像素颠倒
            case Invert:
                filterTransform = new InvertFilterTransformation();
                break;
            // 像素处理
            case Pixelation:
                filterTransform = new PixelationFilterTransformation(10);
                break;
            // 素描，绘描
            case Sketch:
                filterTransform = new SketchFilterTransformation();
                break;
            // 扭出效果
            case Swirl:
                // The center (0.5, 0.5) is given in normalized coordinates, which places the swirl
                // at the middle of the image.
                filterTransform = new SwirlFilterTransformation(0.9f, 1f, new PointF(0.5f, 0.5f));
                break;
            // 亮度
            case Brightness:
                filterTransform = new BrightnessFilterTransformation(0.5f);
                break;
            // 混合处理
            case Kuwahara:
                filterTransform = new KuwaharaFilterTransformation(10);
                break;
            // 黑相角模糊效果
            case Vignette:
                filterTransform = new VignetteFilterTransformation();
                break;
            // Types without a case keep the pass-through assigned above.
            default:
                break;
        }

        //镜面效果
        Transformation<Bitmap> mirrorTransform = original;

        // 左右反转,镜面效果
        if(mirror) {
            // Axis 0 flips the image left to right. The no-argument MirrorTransformation
            // constructor would flip it top to bottom instead.
            mirrorTransform = new MirrorTransformation(0);
        }

        // Both slots are always filled. For example, Grayscale with mirror false gives
        // {GrayscaleTransformation, pass-through}.
        transforms[0] = filterTransform;
        transforms[1] = mirrorTransform;
        return transforms;
    }
}
