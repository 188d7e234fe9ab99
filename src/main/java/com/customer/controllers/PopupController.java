/*
 * Builds a PopupWindow from an inflated layout sized by a RectSize, then shows it below a stored
 * anchor or dismisses it. createPopupView must run first, because showDropDown and dismiss do
 * nothing while no popup exists. Calling createPopupView again replaces the stored popup and
 * anchor without dismissing the old popup.
 */
package com.customer.controllers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import app.resource.Styles;

public class PopupController {

	private View contentView;
	private View anchorView;
	private PopupWindow popupWindow;
	
	/**
	 * 创建PopupWindow并返回其内容View
	 */
	public View createPopupView(Context context, final int layoutId, View anchorView, RectSize rectSize) {
		this.anchorView = anchorView;
		// The layout is inflated without a parent, so its root layout params are ignored and the
		// popup size comes only from rectSize.
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		popupWindow = new PopupWindow(contentView, rectSize.width, rectSize.height);
		popupWindow.setAnimationStyle(Styles.popwin_anim_style_up); // 设置动画
		// A background drawable lets touches outside close the popup; Color.TRANSPARENT keeps it fully
		// transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 透明背景
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); // 点击popupWindow以外区域可关闭
		popupWindow.update();
		return contentView;
	}
	
	public void dismiss() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}
	
	public void showDropDown(int offsetX, int offsetY) {
		if (popupWindow != null)
			popupWindow.showAsDropDown(anchorView, offsetX, offsetY);
	}
}
