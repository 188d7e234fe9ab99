/*
 * Drives the picture sticker screen under Robolectric. Each test writes a small solid PNG into the
 * app cache and opens the screen with that file's path. It then sets the spinner, text and switch
 * controls, presses the add button and reads the serialized PsInfo back from the result intent.
 * The asserts pin which PsInfo field carries each setting: shape and filter in psImageInfo, the
 * corner size in skew and the stroke width in order. An emptied number field gives zero rather
 * than a refused result.
 */
package com.evlalor.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Switch;

import com.nicespinner.NiceSpinner;

import app.model.ps.FilterType;
import app.model.ps.PsInfo;
import app.model.ps.PsType;
import app.model.ps.ShapeType;
import app.resource.ViewIds;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;

/** A new picture sticker with a round shape and a filter. */
@RunWith(RobolectricTestRunner.class)
public class AddPictureActivityTest {

    /**
     * setup() runs the whole lifecycle, so the views exist and can be found as soon as this
     * returns; the picture is handed over as a plain path string in the "filePath" extra.
     */
    private AddPictureActivity open(File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPictureActivity.class);
        intent.putExtra("filePath", picture.getPath());
        return Robolectric.buildActivity(AddPictureActivity.class, intent).setup().get();
    }

    /**
     * Shared ending for the later tests: it clicks add and insists on RESULT_OK before casting the
     * "psInfo" extra, so a screen that refused the input fails on the result code and not later on
     * a null PsInfo.
     */
    private PsInfo add(AddPictureActivity activity) {
        activity.findViewById(ViewIds.add_picture_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (PsInfo) shadowOf(activity).getResultIntent().getSerializableExtra("psInfo");
    }

    @Test
    public void returnsTheStickerSettingsFullyOpaqueByDefault() throws Exception {
        File picture = Screens.png(RuntimeEnvironment.getApplication().getCacheDir(), "p.png", 64, 64, Color.BLUE);
        AddPictureActivity activity = open(picture);

        ((NiceSpinner) activity.findViewById(ViewIds.shape_NiceSpinner)).setSelectedIndex("圆形");
        ((NiceSpinner) activity.findViewById(ViewIds.filter_NiceSpinner)).setSelectedIndex("黑白");
        activity.findViewById(ViewIds.add_picture_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The picture itself comes back as the result's data Uri, and its path must equal the file
        // that was passed in.
        assertEquals(picture.getPath(), result.getData().getPath());
        PsInfo info = (PsInfo) result.getSerializableExtra("psInfo");
        assertEquals(PsType.picture, info.psType);
        assertEquals(ShapeType.Round, info.psImageInfo.shape);
        assertEquals(FilterType.Grayscale, info.psImageInfo.filterType);
        // With opacity untouched, flags holds 100, the fully opaque default the test name refers
        // to; order is 0 because stroke was never switched on.
        assertEquals(100, info.flags);
        assertEquals(0, info.order);
        assertFalse(info.visible);
    }

    @Test
    public void aClearedCornerFieldGivesASquareCorner() throws Exception {
        AddPictureActivity activity = open(Screens.png(RuntimeEnvironment.getApplication().getCacheDir(), "p.png", 64, 64, Color.BLUE));
        ((NiceSpinner) activity.findViewById(ViewIds.shape_NiceSpinner)).setSelectedIndex("圆角");
        ((EditText) activity.findViewById(ViewIds.round_editText)).setText("");

        PsInfo info = add(activity);

        // Picking "圆角" yields ShapeType.Circle, and the emptied corner field gives a corner size
        // of 0 in skew instead of a parse failure.
        assertEquals(ShapeType.Circle, info.psImageInfo.shape);
        assertEquals(0f, info.skew, 0);
    }

    @Test
    public void aClearedStrokeFieldGivesNoStroke() throws Exception {
        AddPictureActivity activity = open(Screens.png(RuntimeEnvironment.getApplication().getCacheDir(), "p.png", 64, 64, Color.BLUE));
        ((Switch) activity.findViewById(ViewIds.activity_switch_stroke)).setChecked(true);
        ((EditText) activity.findViewById(ViewIds.stroke_editText)).setText("");

        // Stroke is switched on but its width is cleared, so the width carried in order comes back
        // as 0.
        assertEquals(0, add(activity).order);
    }
}
