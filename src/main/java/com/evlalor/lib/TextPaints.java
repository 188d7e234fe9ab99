/*
 * Builds the anti-aliased TextPaint for a text sticker from PsTextInfo: size, colour, bold and
 * underline, plus an outline style when the shadow flag is set.
 */
package com.evlalor.lib;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;

import app.model.ps.PsTextInfo;

/**
 * The paint for a text sticker: size in sp, colour, bold, underline, and outline only when hollow.
 */
public class TextPaints {

    public static TextPaint createTextPaint(Context context, PsTextInfo info) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // fontSize is in sp and is converted to pixels with the device's display metrics, so the
        // font scale setting applies.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, info.fontSize, context.getResources().getDisplayMetrics()));
        paint.setColor(info.fontColor);
        paint.setFakeBoldText(info.bold);
        paint.setUnderlineText(info.underline);
        // When shadow is set the glyphs are stroked, not filled. The stroke is a twentieth of the
        // text size, for example 2px for 40px text.
        if (info.shadow) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(paint.getTextSize() / 20);
        }
        return paint;
    }
}
