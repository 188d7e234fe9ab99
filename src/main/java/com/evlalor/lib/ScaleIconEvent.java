/*
 * Icon action that scales the selected sticker about its centre while the finger drags from the
 * icon, without turning it; down and up do nothing.
 */
package com.evlalor.lib;

import android.view.MotionEvent;

/**
 * Scales the selected sticker about its centre as the icon is dragged.
 */
public class ScaleIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event, true, false);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
