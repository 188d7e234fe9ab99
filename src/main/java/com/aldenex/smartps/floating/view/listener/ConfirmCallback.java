/*
 * Declares the single hook the title bar's close button runs after closing.
 */
package com.aldenex.smartps.floating.view.listener;

/**
 * 悬浮窗确认回调
 */
public interface ConfirmCallback {
  void onConfirm();
}
