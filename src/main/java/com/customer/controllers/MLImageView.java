/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the view when a positive
 * radius is set; otherwise it draws as usual.
 */
package com.customer.controllers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners (setRadius, in pixels).
 */
public class MLImageView extends ImageView {
    private final Path clip = new Path();
    private float radius;

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less skips clipping completely.
        if (radius > 0) {
            // The Path is reused across draws, so it is reset before the current rectangle is
            // added.
            clip.reset();
            // Rebuilt on every draw from the current size, so the clip follows size changes.
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
