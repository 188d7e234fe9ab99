/*
 * Base class for an app overlay window. A constructor computes size and position into
 * WindowManager.LayoutParams. show inflates the subclass layout, adds it to the window manager and
 * registers it in FloatViewCache, and close undoes this. The cache acts as a stack: showing a
 * window hides the previously last cached one after 100 ms and calls its onShow. Closing makes the
 * new last one visible at the closed window's height and side and calls its onRestore. A
 * FloatingTouchListener on the root view shares the same LayoutParams for dragging and edge
 * snapping.
 */
package com.aldenex.smartps.floating.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.renbera.libs.beans.Size;
import com.aldenex.smartps.floating.view.listener.FloatingCallback;
import com.aldenex.smartps.floating.view.listener.TouchEventListener;
import com.aldenex.smartps.javabeans.FloatViewInfo;
import com.aldenex.smartps.services.FloatingService;

import app.util.ScreenUtil;

/**
 * 悬浮窗基本实现
 */

public abstract class FloatingView implements FloatingCallback {

    /**
     * Subclasses supply the layout via getLayoutId, and nothing is shown until show. Passing x =
     * -1 and y = -1 centers the window on screen.
     */
    public FloatingView(Context context, int x, int y, Size size) {
        initWindow(context, x, y, size);
    }

    public FloatingView(FloatingView parent, Size viewSize) {
        this(parent, viewSize, false);
    }

    public FloatingView(FloatingView parent, Size viewSize, boolean isCenter) {
        Context context = parent.getContext();
        Size screenSize = ScreenUtil.getScreenSize(parent.getWindowManager());
        int x = 0;
        // A parent x above 0 counts as the right side, since snapping leaves windows at 0 or the
        // right edge. E.g. screen 1080 and size width 50 give x 1030 when not centered.
        if (parent.getLayoutParams().x > 0) {
            // 在屏幕右边
            x = screenSize.width - viewSize.width;
            if (isCenter) {
                x = screenSize.width - (ScreenUtil.dpToPx(parent.getContext(), viewSize.width * 2));
            }
        } else {
            // 在屏幕左边
            if (isCenter) {
                // E.g. screen 1080, where dpToPx turns the width into 150, gives (1080 - 150) / 2
                // - 150 = 315.
                x = (screenSize.width - ScreenUtil.dpToPx(context, viewSize.width)) / 2
                        - ScreenUtil.dpToPx(parent.getContext(), viewSize.width);
            }
        }

        // The child opens at the parent's y.
        initWindow(context, x, parent.getLayoutParams().y, viewSize);
    }

    /**
     * Bound to the constructing thread's looper, so show's delayed hide and snap run there.
     */
    public Handler handler = new Handler();
    private Context context;
    private Size size;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    protected View rootView;
    private FloatingTouchListener touchListener;
    private Bundle bundle;

    private void initWindow(Context context, int x, int y, Size viewSize) {
        this.context = context;
        this.size = viewSize;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay window type required from Android 8.0 (API 26)
        // on; older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Together these flags let touches outside the window reach the apps below and keep key
        // focus away from it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

        // The size is in dp and converted here, while x and y are used as given.
        layoutParams.width = ScreenUtil.dpToPx(context, viewSize.width);
        layoutParams.height = ScreenUtil.dpToPx(context, viewSize.height);

        Size screenSize = ScreenUtil.getScreenSize(windowManager);
        if (x == -1 && y == -1) {
            // E.g. screen 1080 by 1920 and a 300 by 400 px window give x 391 and y 760.
            this.layoutParams.x = (screenSize.width - layoutParams.width) / 2 + 1;
            this.layoutParams.y = (screenSize.height / 2 - layoutParams.height / 2);
        } else {
            this.layoutParams.x = x;
            this.layoutParams.y = y;
        }

    }

    private void attachView(View view) {
        windowManager.addView(view, layoutParams);

        touchListener = new FloatingTouchListener(rootView, windowManager, layoutParams);
        rootView.setOnTouchListener(touchListener);
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // snapToEdge reads the measured width, which is only set once the added view is laid out,
        // so the snap runs 100 ms after adding.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 贴边
                touchListener.snapToEdge(view);
            }
        }, 100);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public void close(FloatingView baseView) {
        hideAndRestore(baseView);
        // The previous window is made visible again before this one leaves the screen.
        windowManager.removeView(rootView);
    }

    public void show(Bundle bundle) {
        onCreate(this, bundle);
    }

    public void onCreate(FloatingView baseFloatingView, Bundle bundle) {
        this.bundle = bundle;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Read before this window is added, so info is the window about to be covered, not this
        // one.
        FloatViewInfo info = FloatViewCache.peekLast();
        attachView(rootView);
        // baseFloatingView is kept so the cache can later call its onShow and onRestore.
        FloatViewCache.addFloatView(rootView, windowManager, layoutParams, baseFloatingView);

        if (info != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The covered window is hidden, not removed, so hideAndRestore can show it
                    // again.
                    info.view.setVisibility(View.GONE);
                    info.baseFloatingView.onShow();
                }
            }, 100);
        }
    }

    /**
     * Only valid after show, which creates touchListener. The same applies to isMoving.
     */
    public void setEventListener(TouchEventListener eventListener) {
        touchListener.setEventListener(eventListener);
    }

    protected abstract int getLayoutId();

    public void onShow() {
    }

    public Context getContext() {
        return context;
    }

    /**
     * 隐藏并还原上一视图
     */
    public void hideAndRestore(FloatingView baseView) {
        // The closing window's position decides where the restored window appears.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) rootView.getLayoutParams();
        int x = lp.x;
        int y = lp.y;
        FloatViewCache.removeFloatView(rootView);
        if (FloatViewCache.size() > 0) {
            FloatViewInfo info = FloatViewCache.peekLast();
            if (info != null) {
                Size screenSize = ScreenUtil.getScreenSize(info.windowManager);
                // Keeps the restored window's bottom on screen, e.g. screen 1920, measured height
                // 300 and status bar 60 turn a closing y of 1800 into 1680, while y 500 stays 500.
                int newY = screenSize.height - info.view.getMeasuredHeight() + ScreenUtil.getStatusBarHeight(context);
                if (y <= newY) {
                    newY = y;
                }
                int newX = x;
                // A closing window on the right puts the restored one against the right edge, e.g.
                // screen 1080 and width 150 give x 930; otherwise x is kept.
                if (x > 0) {
                    newX = screenSize.width - info.layoutParams.width;
                }
                info.layoutParams.x = newX;
                info.layoutParams.y = newY;
                info.view.setVisibility(View.VISIBLE);
                info.baseFloatingView.onRestore();
                info.windowManager.updateViewLayout(info.view, info.layoutParams);
            } else {
                // 缓存无法加载，重启悬浮服务
                final Intent intent = new Intent();
                intent.setClass(context, FloatingService.class);
                context.stopService(intent);

                FloatViewCache.clear();
                Toast.makeText(context, "内存不足", Toast.LENGTH_LONG).show();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.startService(intent);
                    }
                }, 1000);
            }
        }
    }

    public void onRestore() {
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public View getRootView() {
        return rootView;
    }

    public Size getSize() {
        return size;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public boolean isMoving() {
        return touchListener.isMoving();
    }
}
