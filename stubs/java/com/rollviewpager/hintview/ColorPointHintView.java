package com.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Part of the RollPagerView stand-in: one point per page, the current one in focusColor and the
 * others in normalColor, centred.
 */
public class ColorPointHintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int focusColor, normalColor;
    private int count, current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    public void setCurrent(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 5f, step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
