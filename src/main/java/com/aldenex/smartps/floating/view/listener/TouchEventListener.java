/*
 * Receives a floating window's touch events from FloatingTouchListener. onUp may get null when an
 * edge snap starts.
 */
package com.aldenex.smartps.floating.view.listener;

import android.view.MotionEvent;

public interface TouchEventListener {
    /**
     * 当悬浮视图抬起时回调
     */
    void onUp(MotionEvent event);

    /**
     * 当悬浮视图移动时回调
     */
    void onMove(MotionEvent event);

    /**
     * 当悬浮视图按下时回调
     */
    void onDown(MotionEvent event);
}
