/*
 * Shows a confirm popup built from the confirm_dialog layout, with a message and two buttons. Both
 * buttons go through bindButton, which closes the popup before passing the tap on, so a caller
 * keeps no reference to the popup after show returns.
 */
package com.aldenex.smartps.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaohouzi.smartps.R;

import app.util.ScreenUtil;

/**
 * 确认弹窗：显示在 parent 中央，点确定或取消先关闭弹窗，再调用对应的监听（可为 null）
 */
public class ConfirmDialog {

    public static void show(Activity activity, String message, View parent, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog, null);
        // The popup is fixed at 280 dp wide and is as tall as its content; the true flag makes it
        // focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, ScreenUtil.dpToPx(activity, 280), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Color 0 is fully transparent, so the popup gets a background drawable without drawing
        // anything behind the layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) contentView.findViewById(R.id.confirm_dialog_message)).setText(message);
        bindButton(contentView.findViewById(R.id.confirm_dialog_ok), popupWindow, okListener);
        bindButton(contentView.findViewById(R.id.confirm_dialog_cancel), popupWindow, cancelListener);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private static void bindButton(View button, final PopupWindow popupWindow, final View.OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // A null listener still closes the popup, which is how a plain Cancel works.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
