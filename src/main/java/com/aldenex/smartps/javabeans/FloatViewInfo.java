/*
 * Bundles a floating view with the WindowManager and layout params used to show it, along with its
 * FloatingView model, so they can be passed around together.
 */
package com.aldenex.smartps.javabeans;

import android.view.View;
import android.view.WindowManager;

import com.aldenex.smartps.floating.model.FloatingView;

public class FloatViewInfo {

    public View view;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public FloatingView baseFloatingView;

    public FloatViewInfo(View view, WindowManager windowManager, WindowManager.LayoutParams layoutParams, FloatingView baseFloatingView) {
        this.view = view;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.baseFloatingView = baseFloatingView;
    }
}
