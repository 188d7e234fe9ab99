/*
 * Walks the puzzle flow across two activities. The layout grid in PlaygroundActivity starts
 * ProcessActivity with the chosen layout's type, piece count and theme, and ProcessActivity asks
 * for one picture per tapped piece through startActivityForResult. The test answers those requests
 * by hand with a "selectItems" list. It then draws the puzzle view onto a Robolectric canvas,
 * whose text description names each bitmap with its position and size. Finally it saves and
 * expects exactly one square image in the public Pictures/Puzzle folder.
 */
package com.xiaopo.flying.photolayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.xiaohouzi.smartps.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testutil.Screens;

/** The puzzle: pick a layout in the grid, give each piece a picture, save. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /**
     * Sends a down and an up at the same point and time through dispatchTouchEvent, so the view's
     * own touch handling sees a tap at (x,y).
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Answers the latest request ProcessActivity started for a result, returning a one-item
     * "selectItems" list so the piece just tapped gets this file.
     */
    private static void pick(ProcessActivity process, File picture) {
        ShadowActivity.IntentForResult request = shadowOf(process).getNextStartedActivityForResult();
        Intent result = new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(process).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void aTwoPieceLayoutTakesTwoPicturesAndIsSaved() throws Exception {
        PlaygroundActivity playground = Robolectric.buildActivity(PlaygroundActivity.class).setup().get();
        RecyclerView list = playground.findViewById(ViewIdResources.puzzle_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // The list is laid out by hand at 480 by 2000 so adapter position 2 has a bound view
        // holder to click.
        list.layout(0, 0, 480, 2000);
        // after the two slanted layouts: two columns
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent intent = shadowOf(playground).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), intent.getComponent().getClassName());
        // Position 2 starts type 1 with two pieces and theme 0, the straight two-column layout
        // that follows the two slanted ones.
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals(2, intent.getIntExtra("piece_size", -1));
        assertEquals(0, intent.getIntExtra("theme_id", -1));

        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class, intent).setup().get();
        View puzzle = process.findViewById(R.id.puzzle_view);
        Screens.waitFor(() -> puzzle.getWidth() > 0);
        int w = puzzle.getWidth();
        File dir = process.getCacheDir();
        // Taps at a quarter and three quarters of the width, half way down, hit the left and right
        // pieces; the asserts below treat the view as w by w.
        tap(puzzle, w / 4f, w / 2f);
        pick(process, Screens.png(dir, "red.png", 60, 80, Color.RED));
        tap(puzzle, w * 3 / 4f, w / 2f);
        pick(process, Screens.png(dir, "blue.png", 80, 60, Color.BLUE));
        // each picture fills its piece, cropped to the piece's shape
        Canvas canvas = new Canvas(Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888));
        puzzle.draw(canvas);
        String drawn = shadowOf(canvas).getDescription();
        // Each half is w/2 wide and w high, and the 60 by 80 and 80 by 60 pictures must be drawn
        // at exactly that size at (0,0) and (w/2,0).
        assertTrue(drawn, drawn.contains("red.png at (0,0) with height=" + w + " and width=" + w / 2));
        assertTrue(drawn, drawn.contains("blue.png at (" + w / 2 + ",0) with height=" + w + " and width=" + w / 2));

        process.findViewById(R.id.btn_save).performClick();

        // Saving writes into Pictures/Puzzle under public external storage; exactly one file must
        // appear there, and it must be w by w like the view.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Puzzle").listFiles();
        assertEquals(1, saved.length);
        Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(w, bitmap.getWidth());
        assertEquals(w, bitmap.getHeight());
    }
}
