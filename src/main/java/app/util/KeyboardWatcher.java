/*
 * Detects the soft keyboard opening and closing by measuring how far the window's visible frame
 * falls short of the screen height. Its fields are the state that LayoutListener and LayoutCheck
 * read and update.
 */
package app.util;

import android.app.Activity;
import android.view.View;

public class KeyboardWatcher {
    View decorView;
    int screenHeight;
    int keyboardThreshold;// 阀值，如果返回值小于这个值则为软键盘关闭状态
    int keyboardHeight;// 软键盘关闭时的底部高度差
    boolean keyboardShown;// 软件盘打开标记

    public KeyboardWatcher(Activity activity) {
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;// 屏幕高度
        // With 1920 pixels the threshold is 320.
        keyboardThreshold = screenHeight / 6;
        decorView = activity.getWindow().getDecorView();// 屏幕根对象
        keyboardShown = false;
    }

    // 设置软键盘监听器
    public void setKeyboardListener(KeyboardListener listener) {
        // Each call adds another layout listener; all of them share this watcher's shown flag.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, listener));
    }

    // 软键盘打开和关闭监听器接口
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
