/*
 * A sticker that draws a Drawable at the Drawable's intrinsic size and carries the PsInfo it was
 * created with. StickerView positions it with the inherited matrix.
 */
package com.evlalor.lib;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.model.ps.PsInfo;

/**
 * A sticker that shows a drawable at its own size, and keeps the settings it was made with.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;
    private final PsInfo psInfo;

    public DrawableSticker(Drawable drawable, PsInfo psInfo) {
        this.drawable = drawable;
        this.psInfo = psInfo;
    }

    public PsInfo getPsInfo() {
        return psInfo;
    }

    @Override
    public int getWidth() {
        // Width and height come from the drawable each time they are read, so the sticker's box is
        // the drawable's intrinsic size.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void draw(Canvas canvas) {
        // Bounds are reset on every draw to the sticker's own box at the origin; the view's matrix
        // supplies position, scale and rotation.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
