package com.aldenex.smartps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers for the screen tests: their loads run on threads and post back to the main looper. */
public final class Screens {

    /** Runs the main looper, and its clock, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the screen did not get there", condition.call());
    }

    /** The fragment shown in a plain activity, the way its tab shows it. */
    public static <F extends Fragment> F show(F fragment) {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of the list's last row as laid out (the footer of a list that loads more). */
    public static String lastRowText(RecyclerView list) {
        list.scrollToPosition(count(list) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getLayoutManager().findViewByPosition(count(list) - 1);
        return row instanceof TextView ? ((TextView) row).getText().toString() : "";
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
