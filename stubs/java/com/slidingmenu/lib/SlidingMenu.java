package com.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served on Maven Central): a menu panel laid over the
 * activity at one side. A drag from that edge (or from anywhere in full-screen touch mode) opens
 * it; a tap beside the open panel closes it. The panel leaves behindOffset pixels of the content
 * visible.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0, SLIDING_CONTENT = 1;

    private View menu;
    private int mode = LEFT, touchMode = TOUCHMODE_MARGIN, behindOffset;
    private float downX;
    private boolean tracking;

    /**
     * Lays the menu over the content view only, or over the whole window: then it takes the decor's
     * content inside itself, so that what wraps the window later (SwipeBack) wraps the menu too.
     */
    public SlidingMenu(Activity activity, int slideStyle) {
        super(activity);
        ViewGroup parent = slideStyle == SLIDING_CONTENT
                ? (ViewGroup) activity.findViewById(android.R.id.content) : (ViewGroup) activity.getWindow().getDecorView();
        if (slideStyle == SLIDING_WINDOW) {
            View content = parent.getChildAt(0);
            parent.removeView(content);
            addView(content);
        }
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
    }

    public void setMenu(int layoutRes) {
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        menu.setVisibility(GONE);
        addView(menu);
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == VISIBLE;
    }

    /**
     * The panel appears at once and lies over the content, while the library's showMenu() animates
     * by default and slides the content aside to reveal the menu behind it.
     */
    public void showMenu() {
        LayoutParams lp = new LayoutParams(getWidth() - behindOffset, LayoutParams.MATCH_PARENT, mode == LEFT ? Gravity.LEFT : Gravity.RIGHT);
        menu.setLayoutParams(lp);
        menu.setVisibility(VISIBLE);
        invalidate();
    }

    public void showContent() {
        menu.setVisibility(GONE);
        invalidate();
    }

    /** What lies under the open panel is dimmed. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == menu && isMenuShowing()) {
            canvas.drawColor(0x66000000);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /** The content below keeps its touches, but for the drag that opens the menu and the tap that closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean showing = isMenuShowing();
        onTouchEvent(event);
        return showing != isMenuShowing();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (isMenuShowing()) {
            // a touch beside the panel closes it; none reaches the content while it is open
            if (event.getAction() == MotionEvent.ACTION_DOWN && (mode == LEFT ? x > menu.getRight() : x < menu.getLeft())) {
                showContent();
            }
            return true;
        }
        float fromEdge = mode == LEFT ? x : getWidth() - x;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            tracking = touchMode == TOUCHMODE_FULLSCREEN
                    || touchMode == TOUCHMODE_MARGIN && fromEdge < 24 * getResources().getDisplayMetrics().density;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && tracking && Math.abs(x - downX) > getWidth() / 10f) {
            tracking = false;
            showMenu();
        }
        return tracking;
    }
}
