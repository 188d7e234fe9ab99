/*
 * Runs one keyboard check and fires a callback only when the shown flag changes.
 */
package app.util;

import android.graphics.Rect;

class LayoutCheck implements Runnable {
    final LayoutListener listener;

    LayoutCheck(LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 获得未被anroid自带操作栏遮蔽的显示图形的大小
        Rect r = new Rect();
        listener.watcher.decorView.getWindowVisibleDisplayFrame(r);

        // 软件盘高度就是屏幕高度减去显示图形区域的高度
        int res = listener.watcher.screenHeight - r.bottom;

        // 如果高度小于阀值认为软建盘是关闭状态
        if (res < listener.watcher.keyboardThreshold) {
            listener.watcher.keyboardHeight = res;// 关闭时的底部高度差
            // Without a listener the flag never changes.
            if (listener.keyboardListener != null && listener.watcher.keyboardShown) {
                listener.watcher.keyboardShown = false;// 关闭标记
                listener.keyboardListener.onKeyboardHidden();// 回调关闭函数
            }
        } else {// 软建盘打开状态
            if (listener.keyboardListener != null && !listener.watcher.keyboardShown) {
                listener.watcher.keyboardShown = true;// 打开标记
                listener.keyboardListener.onKeyboardShown(res - listener.watcher.keyboardHeight);// 回调打开函数，参数为软件盘高度
            }
        }
    }
}
