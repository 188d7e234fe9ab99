/*
 * Draws outlined text by keeping a second, plain TextView whose paint strokes glyph edges in black
 * and drawing it underneath this view's normal fill text. Both views are built from the same
 * attributes, and onMeasure, onLayout and setLayoutParams copy text, size and bounds across so the
 * two renderings line up.
 */
package com.customer.controllers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ScreenUtil;

public class StrokeTextView extends AppCompatTextView {
    private Context context;
    /**
     * Never added to a view hierarchy; it is measured, laid out and drawn only through the
     * overrides below.
     */
    private TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        applyStroke(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        applyStroke(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeView = new TextView(context, attrs, defStyle);
        applyStroke(context);
    }

    public void applyStroke(Context context) {
        this.context = context;
        TextPaint tp = strokeView.getPaint();
        // Outline is 1 dp wide until setStrokeWidth changes it. Gravity is copied only here and in
        // setStrokeWidth, so later gravity changes on this view do not reach the outline.
        tp.setStrokeWidth(ScreenUtil.dpToPx(context, 1));
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.BLACK);
        strokeView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke first, so the fill that super draws covers the inner half of the outline.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        strokeView.layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence s = strokeView.getText();
        // Text is synced during measuring rather than in setText, so the outline picks up new text
        // on the next measure pass, and postInvalidate asks for a redraw with it.
        if (s == null || !s.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs as this view so both wrap the text at the same width.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    /**
     * width is in dp, converted with the context saved by applyStroke.
     */
    public void setStrokeWidth(int width) {
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(ScreenUtil.dpToPx(context, width));
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.BLACK);
        strokeView.setGravity(getGravity());
    }
}
