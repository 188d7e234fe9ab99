/*
 * A DrawableSticker that draws its drawable as a box and draws text from psInfo.psTextInfo over
 * it. The constructor parses the text as HTML and lays it out once with a StaticLayout as wide as
 * the drawable. draw then places that layout inside the box using psInfo's x, y and scale, which
 * are read on every draw.
 */
package com.evlalor.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;

import app.model.ps.PsInfo;
import app.model.ps.PsTextInfo;

/**
 * A text sticker: the drawable is its box, and the text of psInfo.psTextInfo (HTML allowed) is laid
 * out to the box width, centred vertically, then moved by psInfo.x, y and scaled by psInfo.scale.
 */
public class TextSticker extends DrawableSticker {
    private final StaticLayout layout;

    public TextSticker(Context context, Drawable drawable, PsInfo psInfo) {
        super(drawable, psInfo);
        PsTextInfo info = psInfo.psTextInfo;
        // The text goes through Html.fromHtml, so italic is added by wrapping it in an i tag;
        // markup in the text itself is also honoured.
        String text = info.italic ? "<i>" + info.text + "</i>" : info.text;
        // A null alignment falls back to ALIGN_NORMAL.
        Layout.Alignment alignment = info.alignment == null ? Layout.Alignment.ALIGN_NORMAL : info.alignment;
        // Laid out once here, so later changes to the text fields do not show. The width is at
        // least 1 so that a drawable without a positive width still produces a layout.
        layout = new StaticLayout(Html.fromHtml(text), TextPaints.createTextPaint(context, info),
                Math.max(1, getWidth()), alignment, 1f, 0f, true);
    }

    @Override
    protected void draw(Canvas canvas) {
        // The box is drawn first, so the text sits on top of it.
        super.draw(canvas);
        PsInfo info = getPsInfo();
        canvas.save();
        // Centres the text block vertically, then shifts it by x and y: for example, a 200px box
        // with 80px of text starts the text 60px down, plus y.
        canvas.translate(info.x, info.y + (getHeight() - layout.getHeight()) / 2f);
        // Applied after the translation, so scaling pivots on the middle of the box's width and
        // the middle of the text's height.
        canvas.scale(info.scale, info.scale, getWidth() / 2f, layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
