/*
 * Tests the screen that shows a made picture. ShowPictureActivity.start is called from a plain
 * activity with a PNG path and the "card" template, and the intent it starts is used to build the
 * screen. Saving (grid item 4) writes a PS_ file under StoragePaths.PS_PICTURES_DIR, hands it to
 * the media scanner, broadcasts "Storage_Add" and shows a toast. A picture that never loaded
 * blocks both doodling and saving. Leaving the screen while saving closes the dialog, and the save
 * still finishes.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.aldenex.smartps.data.StoragePaths;
import com.xiaohouzi.smartps.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.media.BitmapOps;
import app.util.AppUtils;
import app.util.loader.ContentServerSupport;
import testutil.Screens;

/** The result screen shows the made picture and "save" puts it in the album under Pictures/PS. */
@RunWith(RobolectricTestRunner.class)
public class ShowPictureActivityTest {

    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    @After
    public void clearPictures() {
        // Runs after every test, whether it passed or failed.
        AppUtils.clearDirectory(StoragePaths.PS_PICTURES_DIR); // the saved picture would stay for later tests
    }

    @Test
    public void saveWritesTheShownPictureUnderPicturesPs() throws Exception {
        // Writes a 300 by 200 red PNG where a finished design is expected; its size shows up in
        // the saved file name.
        String made = StoragePaths.IMAGES_DIR + "output12345678.png";
        BitmapOps.savePng(BitmapOps.createBitmap(Color.RED, 300, 200), made);
        Activity maker = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is built from the intent that start() queued on the plain activity, so it
        // gets exactly the extras start() puts in.
        ShowPictureActivity.start(maker, made, Templates.fetch("card"));
        final ShowPictureActivity screen = Robolectric.buildActivity(ShowPictureActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
        // The success tip is set once the picture is shown, and only then is the save action
        // expected to work.
        Screens.waitFor(() -> ((TextView) screen.findViewById(R.id.design_success_tips)).getText().toString().startsWith("恭喜！设计成功"));

        GridView share = screen.findViewById(R.id.share_girdview);
        // Grid position 4 is the save action, as the toast it produces shows; the view argument is
        // null because the click is driven directly on the grid.
        share.performItemClick(null, 4, 0);
        Screens.waitFor(() -> "保存成功，请在相册里面查看".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(StoragePaths.PS_PICTURES_DIR).listFiles();
        assertEquals(1, saved.length);
        // The name starts with "PS_" and ends with the URL-encoded "$title$width*height$" plus
        // ".png", here the card template's title and 300*200 from the bitmap.
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("PS_") && saved[0].getName().endsWith(AppUtils.urlEncode("$节日贺卡$300*200$") + ".png"));
        // the host's media store refuses the row; the file is scanned all the same
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent added = broadcasts.get(broadcasts.size() - 1);
        // The newest broadcast announces the saved file by its path in "filePath".
        assertEquals("Storage_Add", added.getAction());
        assertEquals(saved[0].getPath(), added.getStringExtra("filePath"));
    }

    /**
     * Opens the screen the same way as the save test but returns the controller, so a test can
     * drive the lifecycle afterwards.
     */
    private ActivityController<ShowPictureActivity> show(String made) {
        Activity maker = Robolectric.buildActivity(Activity.class).setup().get();
        ShowPictureActivity.start(maker, made, Templates.fetch("card"));
        return Robolectric.buildActivity(ShowPictureActivity.class, shadowOf(maker).getNextStartedActivity()).setup();
    }

    @Test
    public void aPictureThatDidNotLoadIsNeitherDoodledNorSaved() throws Exception {
        // the made picture is gone, so the preview fails to load
        ShowPictureActivity screen = show(StoragePaths.IMAGES_DIR + "output87654321.png").get();
        // Gives the failed preview load time to settle before anything is tapped.
        Screens.idleFor(500);
        shadowOf(screen).clickMenuItem(R.id.open_ps_doodle);
        // Doodling starts nothing, and saving opens no dialog, when the picture did not load.
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((GridView) screen.findViewById(R.id.share_girdview)).performItemClick(null, 4, 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingWhileSavingTakesTheDialogAlongAndTheSaveEnds() throws Exception {
        String made = StoragePaths.IMAGES_DIR + "output12345678.png";
        BitmapOps.savePng(BitmapOps.createBitmap(Color.RED, 300, 200), made);
        ActivityController<ShowPictureActivity> controller = show(made);
        ShowPictureActivity screen = controller.get();
        Screens.waitFor(() -> ((TextView) screen.findViewById(R.id.design_success_tips)).getText().toString().startsWith("恭喜！设计成功"));
        ((GridView) screen.findViewById(R.id.share_girdview)).performItemClick(null, 4, 0);
        // The screen is torn down while the save started above is still running.
        controller.pause().stop().destroy();
        // a dialog left showing over the closed screen is one whose window the system takes away
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The save outlives the screen and still reports success.
        Screens.waitFor(() -> "保存成功，请在相册里面查看".equals(ShadowToast.getTextOfLatestToast()));
    }
}
