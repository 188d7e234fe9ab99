/*
 * Reacts to every layout pass in the decor view by queuing a LayoutCheck on that view.
 */
package app.util;

import android.view.ViewTreeObserver;

/**
 * 布局改变监听器
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardWatcher watcher;
    final KeyboardWatcher.KeyboardListener keyboardListener;

    LayoutListener(KeyboardWatcher watcher, KeyboardWatcher.KeyboardListener listener) {
        this.watcher = watcher;
        this.keyboardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // Posting defers the check until after the current layout callback returns.
        watcher.decorView.post(new LayoutCheck(this));
    }
}
