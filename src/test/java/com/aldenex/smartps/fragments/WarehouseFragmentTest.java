/*
 * Tests WarehouseFragment against the content server. It covers the topic tab's paged list and a
 * click into ShowTopicActivity, a category tab's package list under its header, and the TopicInfo
 * parser dropping entries without a size. It also covers how a reload of the topic tab interacts
 * with paging. topicTab finds the TopicFragment among the child fragments, and firstTopics waits
 * for its first page. The reload tests run on an h2000dp screen, where the footer is visible after
 * the first page and asks for the second at once, so the reload overlaps that page load.
 */
package com.aldenex.smartps.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.count;
import static testutil.Screens.idleFor;
import static testutil.Screens.lastRowText;
import static testutil.Screens.show;
import static testutil.Screens.text;
import static testutil.Screens.waitFor;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldenex.smartps.activitys.ShowTopicActivity;
import com.aldenex.smartps.javabeans.ExpressionTabInfo;
import com.aldenex.smartps.javabeans.TopicInfo;
import com.xiaohouzi.smartps.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.util.loader.ContentServerSupport;

/** The emoji gallery: the topic tab first, then one tab per emoji category. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseFragmentTest {
    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    @Test
    public void theFirstTabListsTheTopicsAndOpensOne() throws Exception {
        // show attaches the fragment, but its lists are created later, hence the wait for the
        // view.
        WarehouseFragment warehouse = show(new WarehouseFragment());
        waitFor(() -> warehouse.getView().findViewById(R.id.topic_recyclerView) != null);
        RecyclerView topics = warehouse.getView().findViewById(R.id.topic_recyclerView);
        waitFor(() -> count(topics) > 0);
        // the first page of three topics and the footer
        assertEquals(4, count(topics));
        // text reads the first matching view in the list, which is the first topic's title.
        assertEquals("猫咪专题", text(topics, R.id.topic_item_title));

        // findViewById on the RecyclerView returns the first item's layout, so this click opens
        // the first topic.
        topics.findViewById(R.id.topic_item_constraintLayout).performClick();
        Intent open = shadowOf(warehouse.getActivity()).getNextStartedActivity();
        assertEquals(ShowTopicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("topic_cat.xml", ((TopicInfo) open.getSerializableExtra("topicInfo")).xml);
    }

    @Test
    public void aCategoryTabListsItsPackagesUnderItsBanner() throws Exception {
        WarehouseFragment warehouse = show(new WarehouseFragment());
        waitFor(() -> warehouse.getView().findViewById(R.id.hot_expression_recyclerView) != null);
        // The view with the plain id 1 is clicked to switch tabs; the wanted category fragment is
        // then found by its arguments, not by its position.
        warehouse.getView().findViewById(1).performClick();
        View hot = null;
        // Several category tabs are HotExpressionFragment instances, so they are told apart by the
        // name in "expressionTabInfo"; if none matches, hot stays null and the lookup below
        // throws.
        for (Fragment tab : warehouse.getChildFragmentManager().getFragments()) {
            if (tab instanceof HotExpressionFragment
                    && ((ExpressionTabInfo) tab.getArguments().getSerializable("expressionTabInfo")).name.equals("热门表情")) {
                hot = tab.getView();
            }
        }
        RecyclerView packages = hot.findViewById(R.id.hot_expression_recyclerView);
        waitFor(() -> count(packages) > 0);
        // header and the two packages of category 154
        assertEquals(3, count(packages));
        assertTrue(text(packages, R.id.hot_expression_header_textView).contains("最近更新 2 组表情包"));
        // The header's tips view is expected to stay hidden for this category.
        assertEquals(View.GONE, packages.findViewById(R.id.hot_expression_header_tips).getVisibility());
        assertEquals("猫咪日常", text(packages, R.id.emoji_package_item_title));
    }

    @Test
    public void aTopicWithoutASizeIsLeftOffItsPage() {
        // The JSON uses single quotes and unquoted keys, and the parser has to accept them; the
        // entry whose size is empty is dropped, which leaves only b.xml.
        List<TopicInfo> topics = TopicInfo.getTopicInfo("{list:[{xml:'a.xml',size:''},{xml:'b.xml',size:'300*150'}]}").topicInfoList;
        assertEquals(1, topics.size());
        assertEquals("b.xml", topics.get(0).xml);
    }

    /**
     * Returns the first TopicFragment among the child fragments, or null when none is attached.
     */
    private static TopicFragment topicTab(WarehouseFragment warehouse) {
        for (Fragment tab : warehouse.getChildFragmentManager().getFragments()) {
            if (tab instanceof TopicFragment) {
                return (TopicFragment) tab;
            }
        }
        return null;
    }

    /** The topic list once its first page of three is in; on a tall screen its footer then asks for the second page. */
    private static RecyclerView firstTopics(WarehouseFragment warehouse) throws Exception {
        waitFor(() -> warehouse.getView().findViewById(R.id.topic_recyclerView) != null);
        RecyclerView topics = warehouse.getView().findViewById(R.id.topic_recyclerView);
        // Waits for exactly 4 rows, three topics and the footer, then idles briefly so that the
        // footer's request for the next page gets posted.
        waitFor(() -> count(topics) == 4);
        idleFor(100);
        return topics;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aRefreshAfterTheLastPageStartsAgainAtTheFirst() throws Exception {
        WarehouseFragment warehouse = show(new WarehouseFragment());
        RecyclerView topics = firstTopics(warehouse);
        // On the tall screen the second page arrives without scrolling: one more topic makes 5
        // rows.
        waitFor(() -> count(topics) == 5);

        // what WarehouseFragment calls when the first tab is refreshed
        RecyclerView.Adapter<?> before = topics.getAdapter();
        // reload is expected to install a new adapter, so the test waits for a different adapter
        // instance rather than for a row count.
        topicTab(warehouse).reload();
        waitFor(() -> topics.getAdapter() != before);
        // After the reload the list starts over at the first page, with three topics and the
        // footer instead of the earlier five rows.
        assertEquals(4, count(topics));
        waitFor(() -> topics.findViewById(R.id.topic_item_title) != null);
        assertEquals("猫咪专题", text(topics, R.id.topic_item_title));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aRefreshWhileTheNextPageLoadsShowsEachTopicOnce() throws Exception {
        WarehouseFragment warehouse = show(new WarehouseFragment());
        RecyclerView topics = firstTopics(warehouse);
        // The reload starts while the second page requested by firstTopics is still loading.
        topicTab(warehouse).reload();
        // both answers are in before either is shown
        Thread.sleep(4000);

        // 5 rows with the no-more footer means four topics, each shown once; a page from the
        // earlier list added on top would give more rows.
        waitFor(() -> count(topics) == 5 && "没有更多了".equals(lastRowText(topics)));
        assertEquals("猫咪专题", text(topics, R.id.topic_item_title));
    }
}
