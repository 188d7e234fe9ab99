/*
 * Opens PsMenuHelper's create menu in a bare BaseActivity and follows its entries. The doodle
 * entry goes through DoodleActivity to a saved image. The new-picture entry goes through
 * CreateOptionActivity's result to the doodle parameters, and the puzzle and tutorial entries go
 * to their screens. showMenu anchors the popup on a plain view and returns the content view of
 * Robolectric's latest popup window, and each test finds the entry buttons there. Started intents
 * are read from the activity's shadow in the order they were started.
 */
package com.aldenex.smartps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import app.util.ScreenUtil;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import com.aldenex.smartps.activitys.VideoPlayerActivity;
import com.aldenex.smartps.data.StoragePaths;
import com.evlalor.activitys.CreateOptionActivity;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.beans.Size;
import com.xiaohouzi.smartps.R;
import com.xiaopo.flying.photolayout.PlaygroundActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;

/** The create menu's entries (the sticker entry: PsEditActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class PsMenuHelperTest {

    private static View showMenu(BaseActivity activity) {
        // The anchor becomes the content view so the popup has an attached view to show against;
        // the 256 by 256 size goes to showCreateMenu as given.
        View anchor = new View(activity);
        activity.setContentView(anchor);
        PsMenuHelper.showCreateMenu(activity, anchor, new Size(256, 256));
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aDoodleOnAWhiteCanvasIsSavedInTheDoodleFolder() throws Exception {
        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        showMenu(activity).findViewById(R.id.ps_menu_layout4).performClick();
        // The doodle screen is started asynchronously, so the test polls for the intent before
        // taking it.
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class, intent).setup().get();
        // The doodle layout is reached by position: child 0 of the root is the canvas and child 1
        // the control that saves.
        ViewGroup screen = (ViewGroup) ((ViewGroup) doodle.findViewById(android.R.id.content)).getChildAt(0);
        View canvas = screen.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Down, move and up draw one stroke from (20,20) to (120,80); all three events share one
        // timestamp.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 80, 0));
        screen.getChildAt(1).performClick();

        // Saving writes exactly one file into the doodle folder, named with the "表情创作" prefix and
        // a .jpg suffix.
        File[] saved = new File(StoragePaths.DOODLE_DIR).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("表情创作") && saved[0].getName().endsWith(".jpg"));
        Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
        // The white canvas is saved at 500 by 500 pixels, not at the 256 by 256 size that was
        // given to the menu.
        assertEquals(500, bitmap.getWidth());
        assertEquals(500, bitmap.getHeight());
    }

    @Test
    public void aNewPictureAsksForAnEditableScreenSizedCanvasAndDoodlesOnIt() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        showMenu(activity).findViewById(R.id.ps_menu_layout2).performClick();
        // The new-picture entry starts CreateOptionActivity for a result, with "isEnabled" true
        // and a size whose height equals the screen height.
        Intent options = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CreateOptionActivity.class.getName(), options.getComponent().getClassName());
        assertTrue(options.getBooleanExtra("isEnabled", false));
        assertEquals(ScreenUtil.getScreenSize(activity).height, ((Size) options.getSerializableExtra("size")).height);

        // Cleared so that the next started activity read below is the one launched from the
        // result, not the options screen.
        shadowOf(activity).clearNextStartedActivities();
        Intent canvas = new Intent().setData(Uri.fromFile(new File("/sdcard/c.png"))).putExtra("alpha", 0.5f).putExtra("size", new Size(300, 200));
        // The result carries an image URI, an alpha of 0.5 and a 300 by 200 size; the menu turns
        // them into DoodleParams with path "/sdcard/c.png", alpha 0.5 and height 200.
        shadowOf(activity).receiveResult(options, Activity.RESULT_OK, canvas);
        DoodleParams params = (DoodleParams) shadowOf(activity).getNextStartedActivity().getSerializableExtra(DoodleActivity.KEY_PARAMS);
        assertEquals("/sdcard/c.png", params.mImagePath);
        assertEquals(0.5f, params.mImageAlpha, 0);
        assertEquals(200, params.mHeight);
        // The save name is a fixed string, whatever the result carried.
        assertEquals("P图大师Pro", params.mSaveName);
    }

    @Test
    public void thePuzzleEntryAndTheTutorialsOpenTheirScreens() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View menu = showMenu(activity);
        menu.findViewById(R.id.ps_menu_layout3).performClick();
        assertEquals(PlaygroundActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.ps_menu_settings3).performClick();
        // The tutorial entry passes the video's path, relative to the server, as the "url" extra.
        assertEquals("video/puzzle-magical.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        menu.findViewById(R.id.ps_menu_settings4).performClick();
        // The intent from the second tutorial entry starts a real VideoPlayerActivity so that its
        // title and video path can be checked.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("表情创作教程", player.getTitle().toString());
        VideoView video = player.findViewById(R.id.video_player_videoView);
        // The path is set only after the video has been copied to a file, so it is polled; a
        // non-empty file shows that the copy finished.
        Screens.waitFor(() -> shadowOf(video).getVideoPath() != null);
        assertTrue(new File(shadowOf(video).getVideoPath()).length() > 0); // copied from the assets
    }
}
