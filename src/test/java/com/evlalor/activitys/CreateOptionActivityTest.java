/*
 * Tests the canvas creation screen, opened the way the create menu opens it: a title, a 720 by
 * 1280 Size in a bundle, and "isEnabled" true so the size fields take input. One test has the
 * screen write a blank JPEG canvas and return its path, size and alpha. The other shows that an
 * empty or zero width is refused with a toast and the screen stays open.
 */
package com.evlalor.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

import com.renbera.libs.beans.Size;

import app.resource.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Screens;

/** A new canvas as the create menu asks for it ("新建P图": size editable). */
@RunWith(RobolectricTestRunner.class)
public class CreateOptionActivityTest {

    private CreateOptionActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOptionActivity.class);
        intent.putExtra("title", "新建P图");
        Bundle bundle = new Bundle();
        bundle.putSerializable("size", new Size(720, 1280));
        // isEnabled true is what leaves the width field editable, which the first test checks
        // before typing relies on it.
        intent.putExtra("isEnabled", true);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(CreateOptionActivity.class, intent).setup().get();
    }

    @Test
    public void makesAColourCanvasOfTheTypedSizeAndReturnsIt() throws Exception {
        final CreateOptionActivity activity = open();

        EditText width = activity.findViewById(ViewIds.create_option_text_width);
        assertTrue(width.isEnabled());
        // The long click on OK sets the size to 256 by 256 before the ordinary click creates the
        // canvas; the asserts below depend on that size.
        activity.findViewById(ViewIds.create_option_button_ok).performLongClick(); // 256 x 256
        activity.findViewById(ViewIds.create_option_button_ok).performClick();
        // The result is only read once the screen is finishing, since creating and writing the
        // canvas does not complete within the click.
        Screens.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1f, result.getFloatExtra("alpha", 0), 0);
        assertEquals(256, ((Size) result.getSerializableExtra("size")).width);
        String path = result.getData().getPath();
        assertTrue(path.endsWith(".jpg"));
        Bitmap canvas = BitmapFactory.decodeFile(path);
        assertEquals(256, canvas.getWidth());
        assertEquals(256, canvas.getHeight());
        // The default canvas is plain white with alpha 1; the centre pixel (128,128) of the 256
        // square checks the fill, and the ".jpg" ending checks the format.
        assertEquals(Color.WHITE, canvas.getPixel(128, 128));
    }

    @Test
    public void anEmptyOrZeroSizeKeepsTheScreenOpen() throws Exception {
        CreateOptionActivity activity = open();
        EditText width = activity.findViewById(ViewIds.create_option_text_width);

        width.setText("");
        activity.findViewById(ViewIds.create_option_button_ok).performClick();
        assertEquals("宽高须大于0", ShadowToast.getTextOfLatestToast());

        // Clearing recorded toasts makes the second assertion prove that the zero width raised its
        // own toast, not that the empty case's toast is still the latest.
        ShadowToast.reset();
        width.setText("0");
        activity.findViewById(ViewIds.create_option_button_ok).performClick();
        // The pause and idle let anything posted after the click run, so a late finish or a
        // different toast would be caught, not just one shown at once.
        Thread.sleep(300);
        Screens.idle();
        assertEquals("宽高须大于0", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
