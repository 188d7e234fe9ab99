/*
 * Holds a pixel width and height for PopupController. One constructor takes pixels directly; the
 * other converts dp values to pixels with ScreenUtil.dpToPx.
 */
package com.customer.controllers;

import android.content.Context;

import app.util.ScreenUtil;

public class RectSize {

	public int width;
	public int height;

	public RectSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public RectSize(Context context, int width, int height) {
		this.width = ScreenUtil.dpToPx(context, width);
		this.height = ScreenUtil.dpToPx(context, height);
	}

	public int getWidth() {
		return width;
	}

	@Override
	public String toString() {
		return "RectSize{" +
				"width=" + width +
				", height=" + height +
				'}';
	}
}
