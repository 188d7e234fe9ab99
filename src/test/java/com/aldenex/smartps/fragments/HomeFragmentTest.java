package com.aldenex.smartps.fragments;

import static com.aldenex.smartps.Screens.count;
import static com.aldenex.smartps.Screens.lastRowText;
import static com.aldenex.smartps.Screens.show;
import static com.aldenex.smartps.Screens.text;
import static com.aldenex.smartps.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.aldenex.smartps.activitys.ShowTopicActivity;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.aldenex.smartps.javabeans.TopicInfo;
import com.xiaohouzi.smartps.R;

import contentserver.ContentServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

import app.util.loader.ContentLoader;
import app.util.loader.ContentServerSupport;

/** The home tabs: the first one, "推荐" (template list hot), as a waterfall under the banner, the icons and the news. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServerSupport.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFirstTabPagesThroughItsTemplatesUnderTheHomeHeader() throws Exception {
        String config = ContentLoader.fetchConfig(Robolectric.setupActivity(android.app.Activity.class), "", false);
        Bundle args = new Bundle();
        args.putSerializable("tabTitleInfoList", (Serializable) TabTitleInfo.getTabTitleInfoList(new JSONObject(config).getString("titleList")));
        HomeFragment home = new HomeFragment();
        home.setArguments(args);
        show(home).refresh();
        waitUntil(() -> home.getView().findViewById(R.id.recyclerView) != null);

        RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> count(list) > 0);
        // header, the first page of three templates, footer
        assertEquals(5, count(list));
        GridView icons = list.findViewById(R.id.hot_header_expandGridView);
        waitUntil(() -> icons.getChildCount() == 4);
        assertEquals(2, ((ViewFlipper) list.findViewById(R.id.hot_header_viewFlipper)).getChildCount());
        assertEquals("新模板每周更新", text(list, R.id.header_broadcast_item_text));

        // scrolled to the end, the last template comes and the list says there are no more
        list.scrollToPosition(4);
        waitUntil(() -> count(list) == 6);
        assertEquals("没有更多了", lastRowText(list));

        list.scrollToPosition(0);
        waitUntil(() -> icons.getChildCount() == 4);
        icons.getChildAt(3).findViewById(R.id.hot_header_tabButton).performClick();
        Intent open = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ShowTopicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("topic_cat.xml", ((TopicInfo) open.getSerializableExtra("topicInfo")).xml);
    }
}
