/*
 * Composes template pictures: each public draw method takes the current picture and a list of
 * template parts and returns the picture with those parts added. Text parts go through drawTexts,
 * which shrinks the font until the text fits its box. Image parts go through drawImages, which
 * decodes, shapes and places each file; drawImage puts one bitmap over or under the picture. Every
 * placement is turned about its box centre by transform, and mutable pictures are drawn on in
 * place while immutable ones are copied first.
 */
package com.aldenex.smartps.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.aldenex.smartps.javabeans.CopyImageInfo;
import com.aldenex.smartps.javabeans.CopyTextInfo;
import com.aldenex.smartps.javabeans.ImageInfo;
import com.aldenex.smartps.javabeans.InfoList;
import com.aldenex.smartps.javabeans.InputFileList;
import com.aldenex.smartps.javabeans.RectPointList;
import com.aldenex.smartps.javabeans.ResourceInfo;
import com.aldenex.smartps.javabeans.SelectInfo;
import com.aldenex.smartps.javabeans.TextInfoList;
import com.renbera.libs.beans.MatrixInfo;

import java.io.File;
import java.util.List;

/**
 * Draws a template's parts onto its picture. Boxes and font sizes in the beans are already in the
 * picture's pixels (multiplied by StoragePaths.pictureQuality when parsed).
 */
public class ImageComposer {

    /** Resources name drawables of the app. */
    public static Bitmap drawResources(Context context, Bitmap picture, List<ResourceInfo> infos) {
        for (ResourceInfo info : infos) {
            // getIdentifier returns 0 for an unknown name; decodeResource then gives null, and
            // drawImage returns the picture unchanged.
            int id = context.getResources().getIdentifier(info.resId, "drawable", context.getPackageName());
            // Each result feeds the next step, so later resources land over earlier ones.
            picture = drawImage(picture, BitmapFactory.decodeResource(context.getResources(), id), info);
        }
        return picture;
    }

    public static Bitmap drawRectPoints(Context context, Bitmap picture, List<RectPointList> infos) {
        // The four text lists all extend InfoList and share drawTexts.
        return drawTexts(context, picture, infos);
    }

    public static Bitmap drawSelects(Context context, Bitmap picture, List<SelectInfo> infos) {
        return drawTexts(context, picture, infos);
    }

    public static Bitmap drawTextInfos(Context context, Bitmap picture, List<TextInfoList> infos) {
        return drawTexts(context, picture, infos);
    }

    public static Bitmap drawCopyTexts(Context context, Bitmap picture, List<CopyTextInfo> infos) {
        return drawTexts(context, picture, infos);
    }

    public static Bitmap drawInputFiles(Context context, Bitmap picture, List<InputFileList> infos) {
        // Both image lists share drawImages, which needs no Context.
        return drawImages(picture, infos);
    }

    public static Bitmap drawCopyImages(Context context, Bitmap picture, List<CopyImageInfo> infos) {
        return drawImages(picture, infos);
    }

    /** The downloaded picture over the template picture, fitted and centred. */
    public static Bitmap overlayScaled(Bitmap image, Bitmap picture) {
        // Always draws on a fresh ARGB_8888 copy, so the template picture is left untouched.
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        // For a 400x300 picture and a 200x200 image, the scale is min(2, 1.5) = 1.5, so the image
        // is drawn at 300x300 with left 50 and top 0, in a box spanning 50..350 across and 0..300
        // down.
        float scale = Math.min((float) out.getWidth() / image.getWidth(), (float) out.getHeight() / image.getHeight());
        float left = (out.getWidth() - image.getWidth() * scale) / 2, top = (out.getHeight() - image.getHeight() * scale) / 2;
        RectF box = new RectF(left, top, out.getWidth() - left, out.getHeight() - top);
        new Canvas(out).drawBitmap(image, null, box, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * Each text (with its append) in its box: aligned, centred vertically, at fontSize or smaller
     * until it fits, turned by fontAngle and matrixAngle about the box centre.
     */
    private static Bitmap drawTexts(Context context, Bitmap picture, List<? extends InfoList> infos) {
        // A mutable input is drawn on directly, so the caller's bitmap changes too.
        Bitmap out = mutable(picture);
        Canvas canvas = new Canvas(out);
        for (InfoList info : infos) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            // parseColor throws IllegalArgumentException for a colour string it does not
            // recognise.
            paint.setColor(Color.parseColor(info.fontColor));
            paint.setTypeface(typeface(context, info));
            String text = info.text + info.append;
            float size = info.fontSize;
            StaticLayout layout;
            do {
                // size-- applies the current size and then lowers it by one, so fontSize 30 tries
                // 30, 29, 28 and so on until the layout fits info.height. The loop stops after
                // trying size 2, unless fontSize started lower.
                paint.setTextSize(size--);
                // Lines wrap at info.width with a spacing multiplier of 1, no extra spacing and no
                // font padding.
                layout = new StaticLayout(text, paint, info.width, info.alignment, 1f, 0f, false);
            } while (layout.getHeight() > info.height && size > 1);
            canvas.save();
            // save and restore keep one part's rotation from affecting the next part.
            transform(canvas, info.fontAngle, info.matrixAngle, new RectF(info.x, info.y, info.x + info.width, info.y + info.height));
            // Centres the text vertically: a 100 px box with a 60 px layout starts 20 px below
            // info.y. Text still taller than the box starts above it.
            canvas.translate(info.x, info.y + (info.height - layout.getHeight()) / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        return out;
    }

    /** The font file of the tag; a missing one gives the default typeface. */
    private static Typeface typeface(Context context, InfoList info) {
        File file = new File(FontManager.getFontPath(context, info.font));
        // A missing font file falls back to the default typeface before the style is applied.
        Typeface typeface = file.isFile() ? Typeface.createFromFile(file) : Typeface.DEFAULT;
        // contains is case sensitive; bold and italic together combine to BOLD_ITALIC (1 | 2 = 3).
        int style = (info.fontStyle.contains("bold") ? Typeface.BOLD : 0) | (info.fontStyle.contains("italic") ? Typeface.ITALIC : 0);
        return Typeface.create(typeface, style);
    }

    /** The chosen pictures, shaped, in their boxes; images without a picture are left out. */
    private static Bitmap drawImages(Bitmap picture, List<? extends ImageInfo> infos) {
        for (ImageInfo info : infos) {
            // decodeFile returns null for a missing or unreadable file, which skips that part.
            Bitmap image = BitmapFactory.decodeFile(info.picPath);
            if (image != null) {
                picture = drawImage(picture, shape(image, info), info);
            }
        }
        return picture;
    }

    private static Bitmap shape(Bitmap image, ImageInfo info) {
        // The picture is stretched to the box without keeping its aspect ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(image, info.width, info.height, true);
        Bitmap out = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF rect = new RectF(0, 0, info.width, info.height);
        // Only the radius is scaled here; box and font sizes are already in picture pixels.
        float radius = info.radius * StoragePaths.pictureQuality;
        switch (info.shape) {
            case round:
                // The shape is drawn first, and SRC_IN then keeps the image only where the shape
                // has pixels, leaving everything outside transparent.
                canvas.drawOval(rect, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                break;
            case radius:
                canvas.drawRoundRect(rect, radius, radius, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                break;
            case grayScale:
                ColorMatrix matrix = new ColorMatrix();
                // A saturation of 0 turns every pixel grey.
                matrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                break;
            case blurry:
                // Shrinking to a tenth and scaling back smears detail: a 200x150 box passes
                // through 20x15. Math.max keeps boxes narrower than 10 px at least 1 px wide.
                Bitmap small = Bitmap.createScaledBitmap(scaled, Math.max(1, info.width / 10), Math.max(1, info.height / 10), true);
                scaled = Bitmap.createScaledBitmap(small, info.width, info.height, true);
                break;
            // Any other shape draws the scaled picture unchanged.
            default:
        }
        canvas.drawBitmap(scaled, 0, 0, paint);
        return out;
    }

    /** isTop puts the image over the picture, otherwise under it (it shows where the picture is clear). */
    private static Bitmap drawImage(Bitmap picture, Bitmap image, ImageInfo info) {
        if (image == null) {
            return picture;
        }
        Bitmap out = mutable(picture);
        Canvas canvas = new Canvas(out);
        RectF box = new RectF(info.x, info.y, info.x + info.width, info.y + info.height);
        transform(canvas, info.picAngle, info.matrixAngle, box);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (!info.isTop) {
            // DST_OVER paints the image only where the picture is transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        }
        canvas.drawBitmap(image, null, box, paint);
        return out;
    }

    private static void transform(Canvas canvas, float angle, MatrixInfo matrixInfo, RectF box) {
        // Rotating about the box centre turns the part in place.
        canvas.rotate(angle, box.centerX(), box.centerY());
        if (!MatrixInfo.isNull(matrixInfo)) {
            Camera camera = new Camera();
            camera.rotateX(matrixInfo.x);
            camera.rotateY(matrixInfo.y);
            camera.rotateZ(matrixInfo.z);
            Matrix matrix = new Matrix();
            camera.getMatrix(matrix);
            // The pre and post translations move the box centre to the origin for the camera
            // rotation and then back, so the 3D turn is also about the centre.
            matrix.preTranslate(-box.centerX(), -box.centerY());
            matrix.postTranslate(box.centerX(), box.centerY());
            canvas.concat(matrix);
        }
    }

    private static Bitmap mutable(Bitmap picture) {
        // Copies only when needed; a mutable picture is returned as it is.
        return picture.isMutable() ? picture : picture.copy(Bitmap.Config.ARGB_8888, true);
    }
}
