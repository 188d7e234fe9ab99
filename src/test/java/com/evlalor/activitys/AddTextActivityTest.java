/*
 * Exercises the text sticker screen. The tests open it, run its main looper briefly, fill the
 * text, size, corner and stroke fields or switch on adaptive size, press OK and read the PsInfo
 * out of the result. They fix where each value lands: the box width in width, the corner radius in
 * skew and the stroke width in order. They also check the defaults the screen supplies for colour,
 * layer and font size when nothing is picked.
 */
package com.evlalor.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.idleFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import app.model.ps.PsInfo;
import app.model.ps.PsType;
import app.resource.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new text sticker: its settings come back in the fields the editor's canvas reads. */
@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    private AddTextActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class);
        AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class, intent).setup().get();
        // Runs 20 ms of pending looper work through the Screens helper, so tasks the screen posts
        // while it is created have run before any field is read or typed into.
        idleFor(20);
        return activity;
    }

    /**
     * Clicks OK and requires RESULT_OK before reading the "psInfo" extra, so a refused input fails
     * here rather than as a null PsInfo in the asserts.
     */
    private PsInfo ok(AddTextActivity activity) {
        activity.findViewById(ViewIds.activity_text_info_button_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (PsInfo) shadowOf(activity).getResultIntent().getSerializableExtra("psInfo");
    }

    @Test
    public void returnsTextBoxStrokeAndStyle() {
        AddTextActivity activity = open();
        EditText width = activity.findViewById(ViewIds.activity_text_width);
        assertTrue("size is typed in while adaptive size is off", width.isEnabled());
        ((EditText) activity.findViewById(ViewIds.activity_editText_text)).setText("你好");
        width.setText("150");
        ((EditText) activity.findViewById(ViewIds.activity_text_radius)).setText("8");
        ((EditText) activity.findViewById(ViewIds.activity_text_stroke)).setText("3");
        ((CheckBox) activity.findViewById(ViewIds.activity_checkbox_bold)).setChecked(true);

        PsInfo info = ok(activity);

        assertEquals(PsType.text, info.psType);
        assertEquals("你好", info.psTextInfo.text);
        assertEquals(150, info.width);
        assertEquals(8f, info.skew, 0);
        // The stroke "3" comes back as order 3 and the radius "8" as skew 8f. Layer transparent,
        // font colour black and font size 20 are the defaults, since none of those controls were
        // touched.
        assertEquals(3, info.order);
        assertEquals(Color.TRANSPARENT, info.layer);
        assertEquals(Color.BLACK, info.psTextInfo.fontColor);
        assertEquals(20, info.psTextInfo.fontSize);
        assertTrue(info.psTextInfo.bold);
    }

    @Test
    public void adaptiveSizeMeasuresTheText() {
        AddTextActivity activity = open();
        ((EditText) activity.findViewById(ViewIds.activity_editText_text)).setText("一行文字");
        ((Switch) activity.findViewById(ViewIds.activity_switch_adaptive_size)).setChecked(true);

        PsInfo info = ok(activity);

        assertTrue(info.psTextInfo.enabled);
        // With adaptive size on, width and height come from measuring the text rather than from
        // the typed fields, so only that they are positive is checked, not exact pixels.
        assertTrue(info.width > 0);
        assertTrue(info.height > 0);
    }
}
