package com.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the color-picker-view library's colour panel (not served on Maven Central): fills
 * itself with the colour over a grey and white checkerboard that shows through transparency.
 */
public class ColorPanelView extends View {
    private int color = Color.BLACK;
    private float size;
    private final Paint paint = new Paint();

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSize(5);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** The side of a checkerboard square, in dp. */
    public void setSize(int dp) {
        size = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cols = (int) Math.ceil(getWidth() / size), rows = (int) Math.ceil(getHeight() / size);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                paint.setColor((r + c) % 2 == 0 ? Color.WHITE : Color.LTGRAY);
                canvas.drawRect(c * size, r * size, (c + 1) * size, (r + 1) * size, paint);
            }
        }
        // No border or round shape is drawn here, unlike the library's panel.
        canvas.drawColor(color);
    }
}
