package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK: nothing is sent; each event is kept in order as
 * "id|label" so that a run can see what was recorded.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static final List<String> events = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(eventId + "|" + label);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
