/*
 * Icon action that turns the selected sticker about its centre while the finger drags from the
 * icon, without scaling it; down and up do nothing.
 */
package com.evlalor.lib;

import android.view.MotionEvent;

/**
 * Rotates the selected sticker about its centre as the icon is dragged.
 */
public class RotateIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event, false, true);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
