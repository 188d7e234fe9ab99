/*
 * Builds one PopupWindow at a time from a layout and shows it below a stored anchor view.
 * createPopup has to run first; showAsDropDown and dismiss do nothing while no popup exists, and
 * each createPopup replaces the previous window and anchor without dismissing the old window.
 */
package com.customer.controllers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.resource.Styles;

public class PopupWindowHelper {
    private PopupWindow popupWindow;
    private View contentView;
    private View anchorView;

    public PopupWindowHelper() {
        new Handler();
    }

    /**
     * Returns the inflated content so the caller can find and fill its child views before
     * showAsDropDown; size supplies the window's width and height.
     */
    public View createPopup(Activity activity, int layoutResID, View anchorView, RectSize size){
        this.anchorView = anchorView;
        contentView = LayoutInflater.from(activity).inflate(layoutResID, null);
        popupWindow = new PopupWindow(contentView, size.width, size.height);
        popupWindow.setAnimationStyle(Styles.popwin_anim_style_down);
        //--必须设置背景色才能点返回键或者点内容框外侧范围才会消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //--设置弹窗内可点击，不设置的话默认不能获取焦点，点击弹出框内无响应，包括背后的窗口按钮
        popupWindow.setFocusable(true);
        //--最关键代码 不设置点弹出框外后消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        return contentView;
    }
    public void dismiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }
    public void showAsDropDown(int xoff, int yoff){
        if(popupWindow!=null){
            popupWindow.showAsDropDown(anchorView, xoff, yoff);
        }
    }
}
