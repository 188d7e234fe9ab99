/*
 * The base of every item on a StickerView. It defines a box from (0,0) to width by height and a
 * matrix that maps that box into view coordinates. corners and contains convert between the two
 * spaces for drawing the outline, placing icons and hit testing.
 */
package com.evlalor.lib;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item on a StickerView: drawn in its own width x height box, placed by its matrix.
 */
public abstract class Sticker {
    /**
     * Package-private so StickerView can set and change it directly; it starts as identity.
     */
    final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws in the sticker's own coordinates; the view applies the matrix. */
    protected abstract void draw(Canvas canvas);

    /** The corners left-top, right-top, left-bottom, right-bottom in view coordinates, as x, y pairs. */
    float[] corners() {
        // The point order makes corner k sit at indices 2k and 2k+1, which matches the StickerIcon
        // gravity numbers.
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        // Maps the touch back into the sticker's own box, so rotated and scaled stickers are
        // hit-tested exactly.
        inverse.mapPoints(p);
        // Edges count as inside.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
