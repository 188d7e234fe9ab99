/*
 * Drives the image picker activity under Robolectric: it opens the system chooser for images, and
 * the picked content is copied into a file whose path comes back in the result. A second test
 * checks the duration formatting used for videos.
 */
package app.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.Test;

import app.util2.TimeUtil;
import testutil.Screens;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The picker hands on the gallery's choice as a file path under "selectItems". */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void copiesThePickedImageToAFile() throws Exception {
        Screens.resetFileProvider();
        Intent intent = ImagePicker.getInstance().setTitle("选择图片").showCamera(true).showImage(true).showVideo(false)
                .setImageLoader(new ImageEngine()).createIntent(RuntimeEnvironment.getApplication());
        ImagePicker picker = Robolectric.buildActivity(ImagePicker.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(picker);
        // Building the picker with setup runs its start-up, which must already have launched the
        // chooser for a result.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        Uri picked = Uri.parse("content://media/external/images/1");
        byte[] bytes = {1, 2, 3};
        // The shadow content resolver serves these three bytes for the picked uri, so the copy can
        // be checked by its length.
        shadowOf(picker.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<String> items = shadow.getResultIntent().getStringArrayListExtra("selectItems");
        assertEquals(1, items.size());
        // The returned path is a real file holding the copied bytes, not the content uri.
        assertEquals(3, Files.readAllBytes(Paths.get(items.get(0))).length);
    }

    @Test
    public void aVideoLengthKeepsItsHoursInAHalfHourTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30. A duration formatted as a clock time in this zone would shift by
        // five and a half hours, so the expected strings show the length is not treated as a time
        // of day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 125000 ms is 2 min 5 s, shown as 02:05 with no hour part. 3725000 ms is 1 h 2 min 5
            // s, and the hour is shown without a leading zero.
            assertEquals("02:05", TimeUtil.formatDuration(125000));
            assertEquals("1:02:05", TimeUtil.formatDuration(3725000));
        } finally {
            // The default zone is shared by the whole process, so it is put back for the other
            // tests.
            TimeZone.setDefault(zone);
        }
    }
}
