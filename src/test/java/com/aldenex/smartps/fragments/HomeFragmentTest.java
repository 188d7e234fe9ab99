/*
 * Drives HomeFragment under Robolectric against the local content server that the
 * ContentServerSupport rule provides. The first test fetches the config and turns its title list
 * into the "tabTitleInfoList" argument. It then follows the first tab's list from the first page
 * to the end-of-list footer, and back to the header's icon grid, whose fourth icon starts
 * ShowTopicActivity. The second test passes an empty tab list and expects a pager with no pages.
 * Loading is asynchronous, so each step polls with waitFor before it asserts.
 */
package com.aldenex.smartps.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.count;
import static testutil.Screens.idleFor;
import static testutil.Screens.lastRowText;
import static testutil.Screens.show;
import static testutil.Screens.text;
import static testutil.Screens.waitFor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.aldenex.smartps.activitys.ShowTopicActivity;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.aldenex.smartps.javabeans.TopicInfo;
import com.xiaohouzi.smartps.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;

import app.util.loader.ContentLoader;
import app.util.loader.ContentServerSupport;

/** The home tabs: the first one, "推荐" (template list hot), as a waterfall under the banner, the icons and the news. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The rule serves the config, templates and images that the fragment requests; without it the
     * loads have no server to reach.
     */
    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    @Test
    public void theFirstTabPagesThroughItsTemplatesUnderTheHomeHeader() throws Exception {
        // fetchConfig needs a Context, so a bare Activity is set up only to supply one; the empty
        // string and false are passed as they stand.
        String config = ContentLoader.fetchConfig(Robolectric.setupActivity(android.app.Activity.class), "", false);
        Bundle args = new Bundle();
        // The parsed list is cast to Serializable so it fits in the Bundle; HomeFragment reads its
        // tabs from this key.
        args.putSerializable("tabTitleInfoList", (Serializable) TabTitleInfo.getTabTitleInfoList(new JSONObject(config).getString("titleList")));
        HomeFragment home = new HomeFragment();
        home.setArguments(args);
        // The fragment's view exists only after it has been shown, which is why the next line
        // waits for the RecyclerView.
        show(home).refresh();
        waitFor(() -> home.getView().findViewById(R.id.recyclerView) != null);

        RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        // Rows appear only after the first page arrives, so the count is polled before the exact
        // value is asserted.
        waitFor(() -> count(list) > 0);
        // header, the first page of three templates, footer
        assertEquals(5, count(list));
        // The icons, flipper and broadcast text sit inside the list's header row, so they are
        // found through the list and not through the fragment view.
        GridView icons = list.findViewById(R.id.hot_header_expandGridView);
        waitFor(() -> icons.getChildCount() == 4);
        assertEquals(2, ((ViewFlipper) list.findViewById(R.id.hot_header_viewFlipper)).getChildCount());
        assertEquals("新模板每周更新", text(list, R.id.header_broadcast_item_text));

        // scrolled to the end, the last template comes and the list says there are no more
        list.scrollToPosition(4);
        // Scrolling to the footer at position 4 asks for the next page: one more template gives 6
        // rows (header, four templates, footer), and the footer switches to the no-more text.
        waitFor(() -> count(list) == 6);
        assertEquals("没有更多了", lastRowText(list));

        // Back at the top the header row is bound again, so the icon grid is waited for before its
        // fourth icon is clicked.
        list.scrollToPosition(0);
        waitFor(() -> icons.getChildCount() == 4);
        icons.getChildAt(3).findViewById(R.id.hot_header_tabButton).performClick();
        // The click only starts an activity, so its intent is read from the shadow; it carries the
        // TopicInfo under "topicInfo".
        Intent open = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ShowTopicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("topic_cat.xml", ((TopicInfo) open.getSerializableExtra("topicInfo")).xml);
    }

    @Test
    public void aConfigWithoutTabsOpensAnEmptyPager() {
        Bundle args = new Bundle();
        args.putSerializable("tabTitleInfoList", new ArrayList<TabTitleInfo>());
        HomeFragment home = new HomeFragment();
        home.setArguments(args);
        show(home).refresh();
        // With no tabs there is no load to poll for, so the test idles a fixed second before it
        // reads the pager's adapter.
        idleFor(1000);
        assertEquals(0, ((ViewPager) home.getView().findViewById(R.id.tab_home_fragment_viewPager)).getAdapter().getCount());
    }
}
