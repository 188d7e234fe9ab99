/*
 * Three single-value notifications: an int progress, a String message and a boolean cancel flag.
 */
package com.aldenex.smartps.callback;

/**
 * Progress of a font download: percent, message, and the end (true when cancelled).
 */
public interface ValueCallback {

    void onIndexSelected(int progress);

    void onNameSelected(String message);

    void onFlagChanged(boolean cancelled);
}
