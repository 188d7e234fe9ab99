/*
 * Covers the crop screen, which gets a picture path, a suffix and, optionally, a Size whose ratio
 * fixes the crop frame. The first test waits for the image to reach the CropImageView, crops, and
 * checks that the returned file keeps a 2:1 ratio. The second passes a path to a file that does
 * not exist and expects the "无效图片!" toast, with the screen left open.
 */
package com.evlalor.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.cropimageview.CropImageView;
import com.renbera.libs.beans.Size;

import app.resource.ViewIds;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Screens;

/** The crop screen: a requested size fixes the frame's ratio; a file that is no picture is refused. */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private CropImageActivity open(File picture, Size size) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        intent.putExtra("filePath", picture.getPath());
        intent.putExtra("suffix", ".png");
        // A null size leaves the bundle out entirely, so the screen sees no size extra at all and
        // the frame ratio is not fixed.
        if (size != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("size", size);
            intent.putExtras(bundle);
        }
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
    }

    @Test
    public void cropsToTheRequestedRatioAndReturnsTheFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        final CropImageActivity activity = open(Screens.png(dir, "wide.png", 300, 100, Color.RED), new Size(200, 100));
        final CropImageView view = activity.findViewById(ViewIds.cropImageView);
        // The picture is loaded asynchronously, so the crop button is pressed only after the view
        // holds a drawable.
        Screens.waitFor(() -> view.getDrawable() != null);

        activity.findViewById(ViewIds.crop_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The suffix passed in as ".png" is handed back unchanged with the result.
        assertEquals(".png", result.getStringExtra("suffix"));
        Bitmap cropped = BitmapFactory.decodeFile(result.getData().getPath());
        // 2:1 inside a 3:1 picture (as Glide fitted it to the view): the full height, twice as wide
        assertEquals(cropped.getHeight() * 2, cropped.getWidth(), 1);
    }

    @Test
    public void aPictureThatCannotBeLoadedGivesInvalidPicture() throws Exception {
        CropImageActivity activity = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"), null);
        // The sleep and idle give the failed load time to settle, so the crop button meets the
        // no-picture state rather than a load still in progress.
        Thread.sleep(300);
        Screens.idle();

        activity.findViewById(ViewIds.crop_button).performClick();

        assertEquals("无效图片!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
