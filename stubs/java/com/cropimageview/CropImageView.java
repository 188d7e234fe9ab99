package com.cropimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cropimageview.callback.CropCallback;
import com.cropimageview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the SimpleCropView library (not served on Maven Central): shows the picture with a
 * crop frame of the chosen ratio; dragging moves the frame, dragging its lower right corner
 * resizes it. startCrop cuts the framed part out of the picture and writes it to the given file.
 */
public class CropImageView extends ImageView {

    /**
     * The library also offers FIT_IMAGE and circle modes, which this enum lacks.
     */
    public enum CropMode {
        FREE(0, 0), CUSTOM(1, 1), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9);
        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90);
        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private CropMode cropMode = CropMode.FREE;
    private int customW = 1, customH = 1;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private RectF frame;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int w, int h) {
        customW = w;
        customH = h;
        resetFrame();
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    public void rotateImage(RotateDegrees degrees) {
        Bitmap source = getBitmap();
        if (source != null) {
            Matrix m = new Matrix();
            m.postRotate(degrees.degrees);
            setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true));
        }
    }

    /** Cuts the frame out of the picture, hands it to cropCallback and writes it to saveUri (a file). */
    public void startCrop(Uri saveUri, Bitmap.CompressFormat format, CropCallback cropCallback, SaveCallback saveCallback) {
        // Crops and saves on the calling thread and calls back before returning, where the library
        // works on a background thread; only saveUri's path is opened, so it must be a file URI,
        // while the library writes through the content resolver.
        setCompressFormat(format);
        Bitmap source = getBitmap();
        if (source == null) {
            cropCallback.onError(new IllegalStateException("no image"));
            return;
        }
        RectF r = new RectF(0, 0, source.getWidth(), source.getHeight());
        if (frame != null) {
            // view -> drawable -> bitmap coordinates
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            RectF f = new RectF(frame);
            f.offset(-getPaddingLeft(), -getPaddingTop());
            inverse.mapRect(f);
            Drawable d = getDrawable();
            Matrix toBitmap = new Matrix();
            toBitmap.setScale(source.getWidth() / (float) d.getIntrinsicWidth(), source.getHeight() / (float) d.getIntrinsicHeight());
            toBitmap.mapRect(f);
            if (!r.intersect(f)) {
                cropCallback.onError(new IllegalStateException("empty frame"));
                return;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (int) r.left, (int) r.top, Math.max(1, (int) r.width()), Math.max(1, (int) r.height()));
        cropCallback.onSuccess(cropped);
        try (OutputStream out = new FileOutputStream(saveUri.getPath())) {
            // Quality is fixed at 100 here; the library takes it from setCompressQuality.
            cropped.compress(compressFormat, 100, out);
        } catch (Exception e) {
            saveCallback.onError(e);
            return;
        }
        saveCallback.onSuccess(saveUri);
    }

    private Bitmap getBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetFrame();
        }
    }

    /** The picture's shown bounds in view coordinates, or null before it is laid out. */
    private RectF imageBounds() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return null;
        }
        RectF b = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(b);
        b.offset(getPaddingLeft(), getPaddingTop());
        return b;
    }

    /** The largest frame of the mode's ratio, centred on the picture. */
    private void resetFrame() {
        RectF b = imageBounds();
        frame = b;
        if (b != null && cropMode != CropMode.FREE) {
            float ratio = cropMode == CropMode.CUSTOM ? customW / (float) customH : cropMode.w / (float) cropMode.h;
            float w = Math.min(b.width(), b.height() * ratio), h = w / ratio;
            frame = new RectF(b.centerX() - w / 2, b.centerY() - h / 2, b.centerX() + w / 2, b.centerY() + h / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
        canvas.drawCircle(frame.right, frame.bottom, 12, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF b = imageBounds();
        if (frame == null || b == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float touch = 24 * getResources().getDisplayMetrics().density;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the lower right corner resizes here; the library gives each corner a handle.
            resizing = Math.hypot(x - frame.right, y - frame.bottom) < touch;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (resizing) {
                float w = Math.max(touch, Math.min(x, b.right) - frame.left);
                float h = Math.max(touch, Math.min(y, b.bottom) - frame.top);
                if (cropMode != CropMode.FREE) {
                    float ratio = frame.width() / frame.height();
                    w = Math.min(w, (b.bottom - frame.top) * ratio);
                    h = w / ratio;
                }
                frame.right = frame.left + w;
                frame.bottom = frame.top + h;
            } else {
                float dx = Math.max(b.left - frame.left, Math.min(x - lastX, b.right - frame.right));
                float dy = Math.max(b.top - frame.top, Math.min(y - lastY, b.bottom - frame.bottom));
                frame.offset(dx, dy);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
