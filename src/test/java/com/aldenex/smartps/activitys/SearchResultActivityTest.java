/*
 * Opens SearchResultActivity with a query, the way the search input screen does, against the
 * content server the rule runs. It checks the image tab shown first, the package tab and the
 * package it opens, the placeholders for no results and for a filtered word, and paging of the
 * image list. Every list loads asynchronously, so each check waits for rows before asserting.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.count;
import static testutil.Screens.lastRowText;
import static testutil.Screens.text;
import static testutil.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xiaohouzi.smartps.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.loader.ContentServerSupport;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {
    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    /**
     * Puts the query in the "searchText" extra and runs the activity through create, start and
     * resume, so the first load is already requested when this returns.
     */
    private static SearchResultActivity search(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchText", query);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    @Test
    public void theImageTabShowsTheFoundImagesAndStopsAtTheirTotal() throws Exception {
        SearchResultActivity activity = search("猫");
        RecyclerView list = activity.findViewById(R.id.emoji_picture_recyclerView);
        // Rows appear only after the asynchronous search returns.
        waitFor(() -> count(list) > 0);
        // header, the two cat images of the data set, footer
        assertEquals(4, count(list));
        assertTrue(text(list, R.id.search_result_header_text).contains("找到了 2+ 个表情"));
        // With both images shown the total is reached, so the footer reads the no-more text and
        // does not ask for another page.
        assertEquals("没有更多了", lastRowText(list));
    }

    @Test
    public void thePackageTabListsTheMatchingPackagesAndOpensOne() throws Exception {
        SearchResultActivity activity = search("猫");
        // The view with id 1 is the package tab, as the package list asserts that follow show;
        // clicking it starts the package search.
        activity.findViewById(1).performClick();
        RecyclerView list = activity.findViewById(R.id.emoji_package_recyclerView);
        waitFor(() -> count(list) > 0);
        // Unlike the image list, the package list holds just the two matching package rows.
        assertEquals(2, count(list));
        assertEquals("猫咪日常", text(list, R.id.emoji_package_item_title));
        assertEquals("查看全部3张", text(list, R.id.emoji_package_item_count));

        ((View) list.findViewById(R.id.emoji_package_item_title).getParent().getParent()).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowEmojiPackageActivity.class.getName(), open.getComponent().getClassName());
        // The extras are built from the server's base URL, so the detail screen loads from the
        // same server.
        assertEquals(server.getBaseUrl() + "pic/emo/detail.jsp?id=cats", open.getStringExtra("url"));
        assertEquals(server.getBaseUrl() + "img/cat1.png", open.getStringExtra("imageUrl"));
        assertEquals("3", open.getStringExtra("count"));
    }

    @Test
    public void aQueryWithoutResultsOrWithAFilteredWordSaysNothingWasFound() throws Exception {
        SearchResultActivity activity = search("不存在");
        activity.findViewById(1).performClick();
        View packages = activity.findViewById(R.id.emoji_package_loadingBar);
        // The package tab reports no result by filling its placeholder text, so the wait ends when
        // that text is non-empty.
        waitFor(() -> text(packages, R.id.placeholder_textview).length() > 0);
        assertEquals("没找到【不存在】相关表情包", text(packages, R.id.placeholder_textview));
        View images = activity.findViewById(R.id.emoji_picture_loadingBar);
        // For the same query the image tab ends with its loading button shown.
        waitFor(() -> images.findViewById(R.id.loading_button).getVisibility() == View.VISIBLE);

        // A second activity is opened for a word that the result screen treats as filtered; its
        // image tab shows the not-found placeholder.
        View filtered = search("赌博").findViewById(R.id.emoji_picture_loadingBar);
        waitFor(() -> text(filtered, R.id.placeholder_textview).length() > 0);
        assertEquals("没找到【赌博】相关表情", text(filtered, R.id.placeholder_textview));
    }

    @Test
    public void aSecondPageOfImagesComesBelowTheFirst() throws Exception {
        // the data set holds 61 images for it: a page of 60 and one more
        RecyclerView list = search("斗图").findViewById(R.id.emoji_picture_recyclerView);
        waitFor(() -> count(list) > 0);
        // Header, a first page of 60 images, and the footer.
        assertEquals(1 + 60 + 1, count(list));
        // scrolled to the footer, the list asks for the next page
        lastRowText(list);
        // After the second page arrives there are 61 images between header and footer, so the
        // count is 63 and the footer reports the end.
        waitFor(() -> count(list) == 1 + 61 + 1);
        assertEquals("没有更多了", lastRowText(list));
    }
}
