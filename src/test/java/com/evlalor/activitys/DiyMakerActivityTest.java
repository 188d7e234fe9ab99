/*
 * Runs the material picker end to end with the ContentServerSupport rule in place. A plain host
 * activity first fetches the config and stores its "conf" part through AppInfo. The picker is then
 * created, shows two category tabs, and a tap on the second item of the first grid must return a
 * file. That file must match cat2.png from the test resources in length.
 */
package com.evlalor.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.resource.ViewIds;
import app.util.loader.ContentLoader;
import app.util.loader.ContentServerSupport;

import com.evlalor.info.AppInfo;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;

/** The material picker: categories from the art list, images from the art server. */
@RunWith(RobolectricTestRunner.class)
public class DiyMakerActivityTest {
    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    @Test
    public void aTappedMaterialComesBackAsItsFile() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The config is fetched and stored before the picker is built, so AppInfo already holds it
        // when the picker starts loading its categories.
        String config = ContentLoader.fetchConfig(host, ContentLoader.loadLocalConfig(host), false);
        AppInfo.setAppInfo(host, new JSONObject(config).getString("conf"));

        final DiyMakerActivity activity = Robolectric.buildActivity(DiyMakerActivity.class).setup().get();
        final ViewPager pager = activity.findViewById(ViewIds.diy_maker_viewPager);
        Screens.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());

        // the first tab's grid is filled 100 ms after it is shown
        Screens.idleFor(200);
        RecyclerView grid = activity.findViewById(ViewIds.category_recyclerView);
        // The grid is measured and laid out by hand at 480 by 1000, so
        // findViewHolderForAdapterPosition can find a bound holder to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1000);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.recylerView_item_imageView).performClick();
        Screens.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File file = new File(shadowOf(activity).getResultIntent().getData().getPath());
        File cat2 = new File(getClass().getResource("/contentserver/data/img/cat2.png").toURI());
        assertTrue(file.exists());
        // An equal length to the resource file checks that the whole image was written, not just
        // that a file exists.
        assertEquals(cat2.length(), file.length());
    }
}
