/*
 * Tests the search input screen: a typed search or a tapped hot word starts SearchResultActivity
 * with the word in the "searchText" extra, and the word goes first in both the history FlowLayout
 * and HistoryStore. A long press on a history word, or the clear button, opens a dialog whose
 * positive button deletes. HistoryStore persists across activity instances, so one instance can
 * seed it and a later one reads it at creation.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.idle;
import static testutil.Screens.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldenex.smartps.data.HistoryStore;
import com.customer.controllers.FlowLayout;
import com.xiaohouzi.smartps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {

    /**
     * Reads the label of the tag at index; every child of the FlowLayout is cast to TextView, so
     * any other child type throws ClassCastException.
     */
    private static String tag(FlowLayout tags, int index) {
        return ((TextView) tags.getChildAt(index)).getText().toString();
    }

    /**
     * Presses the positive button of the newest AlertDialog, then idles the main looper so the
     * deletion reaches the views and the store before the asserts. It fails with a
     * NullPointerException if no dialog was shown.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aSearchGoesFirstInTheHistoryAndOpensTheResults() throws Exception {
        SearchInputActivity activity = Robolectric.setupActivity(SearchInputActivity.class);
        final FlowLayout hot = activity.findViewById(R.id.hot_flowLayout);
        FlowLayout history = activity.findViewById(R.id.history_flowLayout);
        // The hot words load asynchronously, so the test waits for all 15 tags. The history
        // section stays hidden while the history is empty.
        waitFor(() -> hot.getChildCount() == 15);
        assertEquals(View.GONE, activity.findViewById(R.id.history_layout).getVisibility());

        ((EditText) activity.findViewById(R.id.search_text)).setText("猫");
        activity.findViewById(R.id.search_button).performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("猫", results.getStringExtra("searchText"));

        // Picks a hot word that differs from the search just made, so the history gets two
        // distinct entries: if tag 0 reads "猫", tag 1 is used instead.
        int other = tag(hot, 0).equals("猫") ? 1 : 0;
        String word = tag(hot, other);
        hot.getChildAt(other).performClick();
        assertEquals(word, shadowOf(activity).getNextStartedActivity().getStringExtra("searchText"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_layout).getVisibility());
        // Newest first: the tapped word is added after "猫", so it comes before it.
        assertEquals(Arrays.asList(word, "猫"), Arrays.asList(tag(history, 0), tag(history, 1)));
        assertEquals(Arrays.asList(word, "猫"), HistoryStore.getHistory(activity));
    }

    @Test
    public void aLongPressDeletesOneWordAndClearEmptiesTheHistory() {
        // An activity built without setup() serves only as a Context for seeding the store, so the
        // screen set up next reads both words at creation.
        SearchInputActivity activity = Robolectric.buildActivity(SearchInputActivity.class).get();
        HistoryStore.addHistory(activity, "猫");
        HistoryStore.addHistory(activity, "大猫");
        activity = Robolectric.setupActivity(SearchInputActivity.class);
        FlowLayout history = activity.findViewById(R.id.history_flowLayout);

        // Child 1 is "猫" because "大猫" was added later and so comes first; the long press opens the
        // delete confirmation.
        history.getChildAt(1).performLongClick();
        confirm();
        assertEquals(1, history.getChildCount());
        assertEquals("大猫", tag(history, 0));
        assertEquals(Collections.singletonList("大猫"), HistoryStore.getHistory(activity));

        // The clear button also asks for confirmation, so confirm() must follow before the history
        // is checked.
        activity.findViewById(R.id.clear_history_button).performClick();
        confirm();
        assertEquals(View.GONE, activity.findViewById(R.id.history_layout).getVisibility());
        assertEquals(0, HistoryStore.getHistory(activity).size());
    }
}
