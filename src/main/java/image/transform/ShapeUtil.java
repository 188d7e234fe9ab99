/*
 * Crops a bitmap to a rectangle, rounded rectangle, circle or oval, with an optional opacity and
 * an optional outline. Each shape method first draws the shape as a mask on a new canvas. It then
 * draws the source with SRC_IN, so only pixels inside the shape remain. Last, it strokes a border
 * holeSize wide in holeColor. applyStyle reads the alpha, border width, color and radius from a
 * PsInfo and picks the method by its shape.
 */
package image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import app.model.ps.PsInfo;

public class ShapeUtil {

    /** 绘制圆角矩形. */
    public static Bitmap roundRect(Bitmap bitmap, int alpha, float radius, float holeSize, int holeColor){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // ARGB_8888 starts fully transparent, so the area outside the shape stays clear.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This alpha goes into the mask. SRC_IN multiplies the source by the mask's alpha, so this
        // value sets the opacity of the whole image.
        paint.setAlpha(alpha);

        // The shape is inset by half the stroke width so the border drawn on the same rect stays
        // inside the bitmap. For example, holeSize 8 on a 100x100 bitmap gives a rect from 4 to
        // 96.
        float offset = holeSize > 0 ? holeSize/2 : 0f;
        RectF rectF = new RectF(offset, offset, width-offset, height-offset);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // reset clears the alpha and all other settings, so the source is drawn at full strength
        // and its opacity comes only from the mask.
        paint.reset(); //清空
        // SRC_IN keeps source pixels only where the mask was drawn. It must come after the mask
        // and before the border.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);


        // The border is drawn after masking, so it covers the edge of the image instead of being
        // clipped.
        if(holeSize > 0) {
            Paint paintHole = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintHole.setStyle(Paint.Style.STROKE);
            paintHole.setColor(holeColor); //空心的边框的颜色
            paintHole.setStrokeWidth(holeSize);//空心的边框的宽度
            canvas.drawRoundRect(rectF, radius, radius, paintHole);
        }

        return output;
    }

    /** 绘制椭圆. */
    public static Bitmap oval(Bitmap bitmap, int alpha, float holeSize, int holeColor){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(alpha);

        // Uses the same inset and mask steps as roundRect, but with an ellipse that fills the
        // rect.
        float offset = holeSize > 0 ? holeSize/2 : 0f;
        RectF rectF = new RectF(offset, offset, width-offset, height-offset);
        canvas.drawOval(rectF, paint);

        paint.reset(); //清空
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        if(holeSize > 0) {
            Paint paintHole = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintHole.setStyle(Paint.Style.STROKE);
            paintHole.setColor(holeColor); //空心的边框的颜色
            paintHole.setStrokeWidth(holeSize);//空心的边框的宽度
            canvas.drawOval(rectF, paintHole);
        }

        return output;
    }

    /** 绘制图形. */
    public static Bitmap applyStyle(Bitmap bitmap, PsInfo imageInfo) {
        // flags is read as a percentage, so 50 gives (int)(0.5 * 255) = 127.
        int alpha = (int) (imageInfo.flags / 100.0f * 255);

        // order becomes the border width and group becomes the border color.
        float holeSize = imageInfo.order;
        Bitmap newBitmap = bitmap;

        // A shape without a case returns the input bitmap object unchanged.
        switch (imageInfo.psImageInfo.shape){
            case Rectangle:
                newBitmap = rectangle(newBitmap, alpha, holeSize, imageInfo.group);
                break;
            case Round:
                newBitmap = circle(newBitmap, alpha, holeSize, imageInfo.group);
                break;
            case Oval:
                newBitmap = oval(newBitmap, alpha, holeSize, imageInfo.group);
                break;
            case Circle:
                // The Circle shape is drawn as a rounded rectangle, with skew used as the corner
                // radius.
                newBitmap = roundRect(newBitmap, alpha, imageInfo.skew, holeSize, imageInfo.group);
                break;
        }

        return newBitmap;
    }

    /** 绘制矩形. */
    public static Bitmap rectangle(Bitmap bitmap, int alpha, float holeSize, int holeColor) {
        // A radius of 0 makes roundRect draw square corners.
        return roundRect(bitmap, alpha, 0, holeSize, holeColor);
    }

    /** 绘制圆形, 长宽不相等时绘制椭圆. */
        public static Bitmap circle(Bitmap bitmap, int alpha, float holeSize, int holeColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 长宽不相等，
        boolean isSquare = width == height;
        // Non-square input is passed to oval, which fills the bounds with an ellipse.
        if(!isSquare){
            return oval(bitmap, alpha, holeSize, holeColor);
        }

        // This is integer halving, so width 101 gives r = 50 and the circle is centered at (50,
        // 50).
        int r = width / 2; //圆形的半径

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(alpha);

        float offset = holeSize > 0 ? holeSize/2 : 0f;
        // The radius is reduced by half the stroke width so the border stays inside the bitmap.
        canvas.drawCircle(r, r, r - offset, paint);

        paint.reset(); //清空
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, 0, 0, paint);

        if(holeSize > 0) {
            Paint paintHole = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintHole.setStyle(Paint.Style.STROKE);
            paintHole.setColor(holeColor); //空心的边框的颜色
            paintHole.setStrokeWidth(holeSize);//空心的边框的宽度
            canvas.drawCircle(r, r, r - offset, paintHole);
        }

        return output;
    }

}
