/*
 * Callbacks for a touch that started on a sticker icon, called by StickerView for that touch's
 * down, move and up.
 */
package com.evlalor.lib;

import android.view.MotionEvent;

/**
 * What a touch on a sticker icon does.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
