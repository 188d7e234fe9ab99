/*
 * An icon drawn at one corner of the selected sticker, with the action its touches trigger.
 */
package com.evlalor.lib;

import android.graphics.drawable.Drawable;

/**
 * An icon at one corner of the selected sticker: 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom. Touches on it go to its event.
 */
public class StickerIcon {
    final Drawable drawable;
    /**
     * Indexes the corner array from Sticker.corners as gravity*2 and gravity*2+1, so it must be 0
     * to 3.
     */
    final int gravity;
    /**
     * May be null; touches that land on the icon then do nothing, and they still do not drag the
     * sticker.
     */
    StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
