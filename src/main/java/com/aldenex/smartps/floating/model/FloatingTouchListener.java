/*
 * Drags a floating window with the finger and, on release, slides it to the nearer side of the
 * screen. onTouch shifts the shared LayoutParams by each move's raw-coordinate delta, keeps the
 * window inside the screen, and forwards down, move and up events to an optional
 * TouchEventListener. snapToEdge steps x by 1 dp on a background thread and posts each layout
 * update to the view. The moving flag turns true on the first move and turns false 200 ms after a
 * slide ends.
 */
package com.aldenex.smartps.floating.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renbera.libs.beans.Size;
import com.aldenex.smartps.floating.view.listener.TouchEventListener;

import app.util.AppUtils;
import app.util.ScreenUtil;

public class FloatingTouchListener implements View.OnTouchListener {
    /**
     * Bound to the constructing thread's looper, which is where resetMoving's delayed reset runs.
     */
    private Handler handler = new Handler();
    private View view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private TouchEventListener eventListener;

    /**
     * Raw screen coordinates of the previous touch event; each move measures its delta from them.
     */
    private int lastX;
    private int lastY;
    private boolean moving;
    private int screenWidth;
    private int screenHeight;

    public FloatingTouchListener(View view, WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;

        Size screenSize = ScreenUtil.getScreenSize(windowManager);
        this.screenWidth = screenSize.width;
        this.screenHeight = screenSize.height;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (eventListener != null) {
                    eventListener.onDown(event);
                }

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (eventListener != null) {
                    eventListener.onMove(event);
                }

                moving = true;
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                // E.g. a previous raw x of 300 and a current one of 310 give dx 10, shifting the
                // window 10 px right.
                int dx = currentX - lastX;
                int dy = currentY - lastY;
                lastX = currentX;
                lastY = currentY;

                int x = layoutParams.x + dx;
                // A step that would leave 0 to screenWidth minus the measured width is skipped for
                // that axis, not clamped.
                if (x >= 0 && x <= screenWidth - view.getMeasuredWidth()) {
                    layoutParams.x = x;
                }

                int y = layoutParams.y + dy;
                // The lower bound adds the status bar height, e.g. screen 1920, view 300 and
                // status bar 60 allow y up to 1680.
                if (y >= 0 && y <= screenHeight - view.getMeasuredHeight() + ScreenUtil.getStatusBarHeight(view.getContext())) {
                    layoutParams.y = y;
                }

                windowManager.updateViewLayout(view, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                if (eventListener != null) {
                    eventListener.onUp(event);
                }

                snapToEdge(v);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still run.
        return false;
    }

    /**
     * 自动贴边
     */
    public void snapToEdge(View view) {
        // The loop sleeps between steps, so it runs off the UI thread and posts only the window
        // update back to the view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 每步移动1dp
                int increment = ScreenUtil.dpToPx(view.getContext(), 1.0F);
                int x = 0;
                int width = view.getMeasuredWidth();
                // The window's center picks the side, e.g. screen 1080, width 200 and x 500 give
                // center 600, which is at least 540, so it slides right until x is 880.
                if ((layoutParams.x + (width / 2)) >= (screenWidth / 2)) {
                    do {
                        x = layoutParams.x + increment;
                        if (x >= screenWidth - width) {
                            x = screenWidth - width;
                        }

                        updateX(view, x);
                    } while (x < screenWidth - width);
                } else {
                    do {
                        x = layoutParams.x - increment;
                        if (x <= 0) {
                            x = 0;
                        }
                        updateX(view, x);
                    } while (x > 0);
                }

                resetMoving();
            }
        }).start();

        // Runs as soon as the thread starts, before the slide ends, and passes a null event.
        if (eventListener != null) {
            eventListener.onUp(null);
        }
    }

    private void updateX(final View view, int value) {
        lastX = value;
        layoutParams.x = value;

        AppUtils.sleep(1);
        view.post(new Runnable() {
            @Override
            public void run() {
                // Skips the update once the view's entry has left the cache, e.g. when the window
                // closes mid-slide.
                if (FloatViewCache.contains(view)) {
                    windowManager.updateViewLayout(view, layoutParams);
                }
            }
        });
    }

    private void resetMoving() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Until this runs, isMoving keeps reporting true for 200 ms after the slide ends.
                moving = false;
            }
        }, 200);
    }

    public void setEventListener(TouchEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isMoving() {
        return moving;
    }
}
