/*
 * A FrameLayout that draws its ordinary children first and then a stack of stickers, each placed
 * by its own matrix. The sticker in current is selected and gets a gray outline and the corner
 * icons. A touch down near one of its icons sends the whole gesture to that icon's event;
 * otherwise the touch selects the topmost sticker under it and drags it. Drag, scale and rotation
 * all rebuild the matrix from the snapshot taken at touch down. save draws the same picture
 * without the selection marks into a file.
 */
package com.evlalor.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose children (e.g. a background picture) are drawn under a stack of stickers. A touch
 * selects the topmost sticker under it and drags it; the selected sticker is outlined and carries
 * the icons at its corners.
 */
public class StickerView extends FrameLayout {
    /**
     * Drawn in list order, so the last sticker is on top; stickerAt searches from the end for the
     * same reason.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Stored as given, without a copy.
     */
    private List<StickerIcon> icons = new ArrayList<>();
    /**
     * The selected sticker, or null when none is selected. Newly added and replacing stickers
     * become selected.
     */
    private Sticker current;
    /**
     * Set on touch down when the touch is near an icon; while set, moves go to the icon's event
     * instead of dragging.
     */
    private StickerIcon activeIcon;
    /**
     * Matrix of the selected sticker at touch down. Moves rebuild from it using the total offset,
     * so changes do not build up from one move to the next.
     */
    private final Matrix downMatrix = new Matrix();
    private float downX, downY;
    /**
     * True only while save draws, so dispatchDraw leaves out the outline and icons.
     */
    private boolean saving;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Icons are squares 24dp wide; touches count as on an icon within 1.5 times this radius.
     */
    private final float iconRadius;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(density);
        border.setColor(Color.GRAY);
    }

    public void addSticker(Sticker sticker) {
        // Centred, with no rotation.
        addSticker(sticker, 1, 0);
    }

    /** Adds the sticker centred (position 1, the one used), shrunk to fit the view, turned by degree. */
    public void addSticker(Sticker sticker, int position, float degree) {
        // Before the view is laid out its size is 0, so no shrinking happens and the sticker
        // centres on the view's top-left corner; call this after layout.
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (getWidth() > 0) {
            // Never enlarges: for example, a 2160x1000 sticker in a 1080x1920 view gets min(1,
            // 0.5, 1.92) = 0.5.
            float fit = Math.min(1, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
            sticker.matrix.postScale(fit, fit);
        }
        RectF bounds = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        // Maps the box through the scale to find the scaled centre, which the translation then
        // moves to the view centre.
        sticker.matrix.mapRect(bounds);
        sticker.matrix.postTranslate(cx - bounds.centerX(), cy - bounds.centerY());
        // Rotates about the view centre, which is now also the sticker's centre, so the sticker
        // stays centred.
        sticker.matrix.postRotate(degree, cx, cy);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** Puts the sticker in the selected one's place, where it stood. */
    public boolean replace(Sticker sticker) {
        // Returns false when nothing is selected.
        int i = stickers.indexOf(current);
        if (i < 0) {
            return false;
        }
        // The matrix is copied as it is, so a sticker of a different size keeps the old scale,
        // rotation and top-left corner rather than the old centre. The new sticker also keeps the
        // old one's place in the stack.
        sticker.matrix.set(current.matrix);
        stickers.set(i, sticker);
        current = sticker;
        invalidate();
        return true;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Writes the view as it shows, without outline and icons, and tells the gallery about the file. */
    public void save(File file, Bitmap.CompressFormat format) {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (format == Bitmap.CompressFormat.JPEG) {
            // JPEG keeps no alpha, so the canvas is filled white first and transparent areas come
            // out white.
            canvas.drawColor(Color.WHITE);
        }
        saving = true;
        // draw includes dispatchDraw, so the file shows children and stickers as they appear on
        // screen, minus the selection marks.
        draw(canvas);
        saving = false;
        file.getParentFile().mkdirs();
        // A write error is only printed, and the media scan broadcast is still sent.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children such as a background picture go underneath all stickers.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            // Maps the sticker's own coordinates into the view for its draw call; save and restore
            // keep the matrix from leaking to the next sticker.
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (current == null || saving) {
            return;
        }
        float[] p = current.corners();
        // Outline goes left-top, right-top, right-bottom, left-bottom and back, which uses corner
        // indices 0, 1, 3 and 2.
        canvas.drawLine(p[0], p[1], p[2], p[3], border);
        canvas.drawLine(p[2], p[3], p[6], p[7], border);
        canvas.drawLine(p[6], p[7], p[4], p[5], border);
        canvas.drawLine(p[4], p[5], p[0], p[1], border);
        for (StickerIcon icon : icons) {
            // For example, gravity 3 reads p[6] and p[7], the right-bottom corner, so each icon
            // follows its corner through rotation.
            float x = p[icon.gravity * 2], y = p[icon.gravity * 2 + 1];
            icon.drawable.setBounds((int) (x - iconRadius), (int) (y - iconRadius), (int) (x + iconRadius), (int) (y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first pointer's position is used; multi-touch gestures are not interpreted.
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Icons are checked first, so a touch on an icon keeps the current selection even
                // if another sticker lies under it.
                activeIcon = iconAt(x, y);
                if (activeIcon == null) {
                    // A touch on empty space selects nothing and so clears the selection.
                    current = stickerAt(x, y);
                }
                if (current != null) {
                    // Taken for both drag and icon gestures; zoomAndRotateCurrentSticker also
                    // starts from this snapshot.
                    downMatrix.set(current.matrix);
                }
                if (activeIcon != null && activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionDown(this, event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeIcon != null) {
                    if (activeIcon.iconEvent != null) {
                        activeIcon.iconEvent.onActionMove(this, event);
                    }
                } else if (current != null) {
                    current.matrix.set(downMatrix);
                    // Offset from the down point, for example a finger moved from (100,100) to
                    // (130,90) shifts the sticker by (30,-10) from where it started.
                    current.matrix.postTranslate(x - downX, y - downY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activeIcon != null && activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionUp(this, event);
                }
                // An icon gesture ends here; the next down decides again between icon and sticker.
                activeIcon = null;
                break;
        }
        // Always consumes the event so that the move and up events of the gesture arrive here.
        return true;
    }

    private StickerIcon iconAt(float x, float y) {
        if (current != null) {
            float[] p = current.corners();
            for (StickerIcon icon : icons) {
                // With density 2 the radius is 24px, so a touch counts within 36px of the corner;
                // where icons overlap, the first in the list wins.
                if (Math.hypot(x - p[icon.gravity * 2], y - p[icon.gravity * 2 + 1]) < iconRadius * 1.5f) {
                    return icon;
                }
            }
        }
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        // Top to bottom, so the sticker drawn last is the one picked.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    void removeCurrentSticker() {
        // With no selection nothing is removed.
        stickers.remove(current);
        current = null;
        invalidate();
    }

    /** Scales and/or turns the selected sticker about its centre, following the finger from where it went down. */
    void zoomAndRotateCurrentSticker(MotionEvent event, boolean zoom, boolean rotate) {
        if (current == null) {
            return;
        }
        // The centre of the sticker's box, mapped through the down matrix, stays the fixed point
        // for this whole gesture.
        float[] c = {current.getWidth() / 2f, current.getHeight() / 2f};
        downMatrix.mapPoints(c);
        // Starting again from the down matrix on each move makes the result depend only on the
        // down point and the current finger position.
        current.matrix.set(downMatrix);
        if (zoom) {
            // Ratio of the finger's current distance from the centre to its distance at touch
            // down: for example, 100px at down and 150px now gives a scale of 1.5.
            float s = (float) (Math.hypot(event.getX() - c[0], event.getY() - c[1]) / Math.hypot(downX - c[0], downY - c[1]));
            current.matrix.postScale(s, s, c[0], c[1]);
        }
        if (rotate) {
            // Difference of the finger's angles around the centre now and at down: for example,
            // down to the right of the centre (0) and now straight below it (pi/2) gives a turn of
            // 90 degrees. Screen y grows downward, so this turn is clockwise on screen.
            double turn = Math.atan2(event.getY() - c[1], event.getX() - c[0]) - Math.atan2(downY - c[1], downX - c[0]);
            current.matrix.postRotate((float) Math.toDegrees(turn), c[0], c[1]);
        }
        invalidate();
    }
}
