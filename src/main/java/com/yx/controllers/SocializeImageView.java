/*
 * Gives an image view a shaped background whose color changes while pressed, rebuilt whenever the
 * colors or the shape change. The constructor leaves the background as inflated, so a setter must
 * run before the state colors appear.
 */
package com.yx.controllers;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A share-board icon on a round background that darkens while pressed.
 */
public class SocializeImageView extends ImageView {
    public static final int BG_SHAPE = GradientDrawable.OVAL;

    private int normalColor;
    private int pressedColor;
    /**
     * A GradientDrawable shape constant: oval unless setBackgroundShape is called.
     */
    private int shape = BG_SHAPE;

    public SocializeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColors(int normal, int pressed) {
        normalColor = normal;
        pressedColor = pressed;
        updateBackground();
    }

    public void setBackgroundShape(int shape) {
        this.shape = shape;
        updateBackground();
    }

    private GradientDrawable shapeOf(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        return drawable;
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, and the empty set matches any
        // state. The empty set must therefore come after the pressed entry, or the pressed color
        // would never show.
        background.addState(new int[]{android.R.attr.state_pressed}, shapeOf(pressedColor));
        background.addState(new int[0], shapeOf(normalColor));
        setBackgroundDrawable(background);
    }
}
