/*
 * Checks LoadMoreListView's paging callback with a three-row ArrayAdapter in a bare Activity. The
 * first layout reaches the last row, fires the listener once and adds a footer. loadMoreComplete
 * removes the footer, so the next layout fires the listener again. The listener counts into a
 * field that both tests read.
 */
package com.customer.controllers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;

/** The list asks for the next page at its last row, and again once that load is complete. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    /**
     * A one-element array so that the lambda can increment it; JUnit creates a new instance for
     * each test, so every count starts at 0.
     */
    private final int[] loads = {0};

    private LoadMoreListView show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListView list = new LoadMoreListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setOnLoadMoreListener(() -> loads[0]++);
        activity.setContentView(list);
        // Idling runs the layout pass in which the last row becomes visible and the listener
        // fires.
        Screens.idle();
        return list;
    }

    @Test
    public void theLastRowAsksForMore() {
        LoadMoreListView list = show();

        assertEquals(1, loads[0]);
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void aCompletedLoadRemovesTheFooterAndTheEndAsksAgain() {
        LoadMoreListView list = show();

        list.loadMoreComplete();
        assertEquals(0, list.getFooterViewsCount());
        // With the footer gone, the next layout reaches the last row again and asks for another
        // page, so loads goes from 1 to 2.
        Screens.idle();

        assertEquals(2, loads[0]);
    }
}
