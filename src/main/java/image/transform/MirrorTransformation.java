/*
 * Flips a bitmap horizontally or vertically as a Glide transformation, using a scaling Matrix. The
 * axis set at construction drives the flip, equality, the hash code and the disk cache key. This
 * means Glide's caches treat two instances with the same axis as the same transformation.
 */
package image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.wasabeef.glide.transformations.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 镜像效果转换.
 */

public class MirrorTransformation extends BitmapTransformation {
    /**
     * This string is combined with the axis in hashCode and in the disk cache key. Changing it
     * makes earlier cached results stop matching.
     */
    private static final String ID = "jp.wasabeef.glide.transformations.MirrorTransFormation.1";
    private int axis;

    public MirrorTransformation() {
        // Defaults to axis 1, which flips the image top to bottom.
        this(1);
    }

    /**
     *
     * @param axis 选择上下效果还是 左右效果,0表示左右方向,1表示上下方向 .
     */
    public MirrorTransformation(int axis) {
        super();
        this.axis = axis;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth,
            int outHeight) {

        // outWidth and outHeight are ignored, so the result keeps the source size.
        return mirror(toTransform, axis);
    }

    public Bitmap mirror(Bitmap bitmap, int axis) {
        Matrix matrix = new Matrix();
        // Any axis other than 0 or 1 leaves the matrix as identity, so the bitmap is copied
        // without a flip.
        if(axis==0){
            matrix.setScale(-1, 1); //左右反转
        }
        if(axis==1){
            matrix.setScale(1, -1); //上下反转
        }

        // The matrix is applied over the whole bitmap. With a negative scale the content is
        // mirrored, and width and height stay the same.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the axis, which keeps it consistent with hashCode and the cache
        // key.
        return o instanceof MirrorTransformation &&
                ((MirrorTransformation) o).axis == axis;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + axis;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + axis).getBytes(Key.CHARSET));
    }
}
