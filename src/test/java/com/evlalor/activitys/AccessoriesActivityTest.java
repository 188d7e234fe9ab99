/*
 * Opens AccessoriesActivity, waits for its grid to fill with the four items of the bundled zip,
 * and checks both outcomes of the OK button. After a pick, the screen returns RESULT_OK with a
 * PsInfo that describes the picked file. With nothing picked, it stays open and shows a toast.
 * Views are found through ViewIds ids.
 */
package com.evlalor.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import app.model.ps.FilterType;
import app.model.ps.PsInfo;
import app.model.ps.PsType;
import app.resource.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Screens;

/** Accessories from the bundled zip. */
@RunWith(RobolectricTestRunner.class)
public class AccessoriesActivityTest {

    @Test
    public void picksAnAccessoryFromTheZip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessoriesActivity.class);
        AccessoriesActivity activity = Robolectric.buildActivity(AccessoriesActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(ViewIds.accessories_gridView);
        // The adapter is set only after the zip has been read, so the grid is polled for it.
        Screens.waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());

        // getView builds the first cell directly and clicks it, which selects it without laying
        // out the grid.
        grid.getAdapter().getView(0, null, grid).performClick();
        activity.findViewById(ViewIds.accessories_button_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The PsInfo comes under "psInfo" with type art and no filter; its path ends in the zip's
        // "zhuangban/01.png" and is also the path of the result's data URI.
        Intent result = shadowOf(activity).getResultIntent();
        PsInfo info = (PsInfo) result.getSerializableExtra("psInfo");
        assertEquals(PsType.art, info.psType);
        assertEquals(FilterType.None, info.psImageInfo.filterType);
        assertTrue(info.psImageInfo.path.endsWith("/zhuangban/01.png"));
        assertEquals(info.psImageInfo.path, result.getData().getPath());
    }

    @Test
    public void okBeforeAPickKeepsTheScreenOpen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessoriesActivity.class);
        AccessoriesActivity activity = Robolectric.buildActivity(AccessoriesActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(ViewIds.accessories_gridView);
        Screens.waitFor(() -> grid.getAdapter() != null);

        activity.findViewById(ViewIds.accessories_button_ok).performClick();

        // OK without a pick leaves the screen open and only shows the toast asserted below.
        assertFalse(activity.isFinishing());
        assertEquals("未选择饰品", ShadowToast.getTextOfLatestToast());
    }
}
