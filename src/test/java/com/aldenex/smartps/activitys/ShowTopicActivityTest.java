/*
 * Tests the topic screen, opened with the first topic of the server's topic page 1 as the topic
 * list hands it on, with its layout type overridden per test. The default layout lists the topic
 * header, its templates and a footer in R.id.hotLRecyclerView, and a tap on a template starts
 * MakeTextureActivity with the template as "MakeFileInfo". The waterfall layout shows the same
 * rows in R.id.recyclerView. A "finishReceiver" broadcast carrying finish=true closes the screen.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.count;
import static testutil.Screens.idle;
import static testutil.Screens.text;
import static testutil.Screens.waitFor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldenex.smartps.constants.LayoutType;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.aldenex.smartps.javabeans.TopicInfo;
import com.xiaohouzi.smartps.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.loader.ContentLoader;
import app.util.loader.ContentServerSupport;

@RunWith(RobolectricTestRunner.class)
public class ShowTopicActivityTest {
    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    /** The topic as the topic list hands it on. */
    private static ShowTopicActivity open(LayoutType type) {
        Context app = RuntimeEnvironment.getApplication();
        // Fetches and decodes topic page 1, parses it into TopicInfo and takes its first topic, so
        // the data matches what the list screen receives.
        TopicInfo topic = TopicInfo.getTopicInfo(ContentLoader.decodeResponse(app, ContentLoader.fetchTopicPage(app, 1))).topicInfoList.get(0);
        // Only the layout type is changed, so both tests show the same templates in different
        // lists.
        topic.type = type;
        Intent intent = new Intent(app, ShowTopicActivity.class).putExtra("topicInfo", topic);
        return Robolectric.buildActivity(ShowTopicActivity.class, intent).setup().get();
    }

    @Test
    public void aTopicListsItsTemplatesUnderTheTopicHeaderAndATapOpensTheMaker() throws Exception {
        ShowTopicActivity activity = open(LayoutType.typeDefault);
        // The screen title comes from the topic.
        assertEquals("猫咪专题", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.hotLRecyclerView);
        waitFor(() -> count(list) > 0);
        // topic header, the two templates of topic_cat, footer
        assertEquals(4, count(list));
        // The header's description starts with the template count, 2 for this topic.
        assertTrue(text(list, R.id.topic_item_description).startsWith("模版数量：2"));
        assertEquals("节日贺卡", text(list, R.id.hot_item_title));

        ((View) list.findViewById(R.id.hot_item_title).getParent()).performClick();
        Intent make = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeTextureActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("节日贺卡", ((MakeFileInfo) make.getSerializableExtra("MakeFileInfo")).title);

        // The broadcast is only delivered once the looper is idled, after which the screen is
        // finishing.
        activity.sendBroadcast(new Intent("finishReceiver").putExtra("finish", true));
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWaterfallTopicShowsTheSameTemplatesInTwoColumns() throws Exception {
        // The waterfall layout uses R.id.recyclerView instead of R.id.hotLRecyclerView.
        RecyclerView list = open(LayoutType.typeWaterfall).findViewById(R.id.recyclerView);
        waitFor(() -> count(list) > 0);
        // Same row count as the default layout: header, two templates, footer.
        assertEquals(4, count(list));
        // the title is written once the card's picture is in
        waitFor(() -> "节日贺卡".equals(text(list, R.id.waterfall_listview_item_title)));
    }
}
