/*
 * Icon action that removes the selected sticker from the StickerView when the touch that started
 * on the icon ends; down and move do nothing.
 */
package com.evlalor.lib;

import android.view.MotionEvent;

/**
 * Removes the selected sticker when the finger lifts.
 */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
