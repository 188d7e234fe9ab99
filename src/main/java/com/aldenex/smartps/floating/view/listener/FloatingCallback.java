/*
 * Empty interface that FloatingView implements; it declares no methods.
 */
package com.aldenex.smartps.floating.view.listener;

public interface FloatingCallback {
}
