/*
 * Tests StickerView on a 400 by 400 view laid out by hand, with a delete, a rotate and a scale
 * icon. Stickers are plain GradientDrawables of a set size with an empty PsInfo. Touches go
 * straight to onTouchEvent as down, move, up triples, and positions are checked through the corner
 * coordinates a sticker reports. The cases cover placing and shrinking, selecting by touch,
 * dragging, the icon actions, replacing in place, and saving to a file with a media scan
 * broadcast.
 */
package com.evlalor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.model.ps.PsInfo;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sticker canvas: placing, selecting, dragging, the corner icons, replacing and saving. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private Activity activity;
    private StickerView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new StickerView(activity, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // The second argument places each icon at a corner index: 0 puts delete at the top left, 1
        // puts rotate at the top right and 3 puts scale at the bottom right, which is where the
        // tests' touches land.
        StickerIcon delete = new StickerIcon(new ColorDrawable(), 0);
        delete.setIconEvent(new DeleteIconEvent());
        StickerIcon rotate = new StickerIcon(new ColorDrawable(), 1);
        rotate.setIconEvent(new RotateIconEvent());
        StickerIcon scale = new StickerIcon(new ColorDrawable(), 3);
        scale.setIconEvent(new ScaleIconEvent());
        view.setIcons(Arrays.asList(delete, rotate, scale));
    }

    private static DrawableSticker box(int w, int h) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(w, h);
        return new DrawableSticker(drawable, new PsInfo());
    }

    private void touch(float x0, float y0, float x1, float y1) {
        // All three events share down time 0 and differ only in event time; passing the same start
        // and end point makes the call a tap.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static void assertCorner(Sticker s, int corner, float x, float y) {
        // corners() returns x,y pairs, so corner n sits at indices 2n and 2n+1; half a pixel of
        // tolerance absorbs float rounding from the sticker's matrix.
        float[] p = s.corners();
        assertEquals(x, p[corner * 2], 0.5f);
        assertEquals(y, p[corner * 2 + 1], 0.5f);
    }

    @Test
    public void placesSelectsDragsAndDeletes() {
        DrawableSticker first = box(100, 50);
        view.addSticker(first);
        // A 100 by 50 sticker is centred in the 400 square: left (400-100)/2 = 150 and top
        // (400-50)/2 = 175.
        assertCorner(first, 0, 150, 175);
        DrawableSticker big = box(800, 200);
        // An 800 by 200 box is halved to 400 by 100 to fit the width, which puts its top left at x
        // 0 and y (400-100)/2 = 150.
        view.addSticker(big, 1, 0);
        assertCorner(big, 0, 0, 150); // shrunk to the view's width

        // (100,190) lies inside big (x 0 to 400, y 150 to 250) but left of first (x 150 to 250),
        // so the tap selects big; (10,10) hits nothing and clears the selection.
        touch(100, 190, 100, 190);
        assertSame(big, view.getCurrentSticker());
        touch(10, 10, 10, 10);
        assertNull(view.getCurrentSticker());

        view.addSticker(first = box(100, 50));
        // A drag by (30,40) starting on the new sticker moves its top left from (150,175) to
        // (180,215).
        touch(200, 200, 230, 240);
        assertCorner(first, 0, 180, 215);

        touch(180, 215, 180, 215); // the delete icon
        // Tapping the delete icon removes the dragged sticker, leaving the two earlier ones and no
        // current selection.
        assertEquals(2, view.getStickerCount());
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void cornerIconsScaleAndTurnAboutTheCentre() {
        DrawableSticker s = box(100, 100);
        view.addSticker(s);
        // The scale icon starts at corner 3, (250,250), 50 from the centre (200,200) on each axis.
        // Dragging it to (300,300) doubles that distance, so the box grows to 200 and spans 100 to
        // 300.
        touch(250, 250, 300, 300); // scale icon, twice as far from the centre
        assertCorner(s, 0, 100, 100);
        assertCorner(s, 3, 300, 300);

        // The rotate icon at corner 1, (300,100), is dragged to (300,300): a 90 degree clockwise
        // turn about (200,200) that carries corner 0 from (100,100) to (300,100).
        touch(300, 100, 300, 300); // rotate icon, a quarter turn clockwise
        assertCorner(s, 0, 300, 100);
    }

    @Test
    public void replaceKeepsThePlaceOfTheSelectedSticker() {
        DrawableSticker old = box(100, 50);
        view.addSticker(old);
        touch(200, 200, 220, 200);
        DrawableSticker edited = box(100, 50);
        // After a 20 pixel drag right, replace swaps in the edited sticker at the old one's place.
        // Its corner is (170,175), not the freshly centred (150,175), and the count stays 1.
        assertTrue(view.replace(edited));
        assertEquals(1, view.getStickerCount());
        assertSame(edited, view.getCurrentSticker());
        assertCorner(edited, 0, 170, 175);
    }

    @Test
    public void saveWritesTheViewWithItsBackgroundAndTellsTheGallery() throws Exception {
        ImageView background = new ImageView(activity);
        // The ImageView child is the background the test name refers to; the saved bitmap covers
        // the full 400 by 400 view.
        view.addView(background);
        view.addSticker(box(100, 50));
        File file = new File(activity.getExternalFilesDir(null), "Sticker/out.png");

        view.save(file, Bitmap.CompressFormat.PNG);

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(400, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // The first broadcast the application sent must be a media scanner request whose data path
        // is the written file.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
    }
}
