/*
 * Reports a picked item's position together with its text.
 */
package com.aldenex.smartps.callback;

/** An item was picked: its position and text. */
public interface PageLoadCallback {
    void onPageLoaded(int position, String text);
}
