package com.aldenex.smartps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.hzw.doodle.DoodleActivity;

import com.aldenex.smartps.data.StoragePaths;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.beans.Size;
import com.xiaohouzi.smartps.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;

/** The create menu's doodle entry. */
@RunWith(RobolectricTestRunner.class)
public class PsMenuHelperTest {

    @Test
    public void aDoodleOnAWhiteCanvasIsSavedInTheDoodleFolder() throws Exception {
        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        PsMenuHelper.showCreateMenu(activity, anchor, new Size(256, 256));
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ps_menu_layout4).performClick();
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class, intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) doodle.findViewById(android.R.id.content)).getChildAt(0);
        View canvas = screen.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 80, 0));
        screen.getChildAt(1).performClick();

        File[] saved = new File(StoragePaths.DOODLE_DIR).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("表情创作") && saved[0].getName().endsWith(".jpg"));
        Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(500, bitmap.getWidth());
        assertEquals(500, bitmap.getHeight());
    }
}
