/*
 * Shows one topic, passed in the launching intent, as a single fragment in the show_topic_content
 * container. The fragment is a HotFragment when the topic's type is LayoutType.typeDefault and a
 * WaterfallFragment otherwise. Half a second after the transaction is committed, that fragment is
 * asked to load its flipper data. A FinishReceiver registered at start closes the activity when a
 * "finishReceiver" broadcast carries a true "finish" extra, and onDestroy unregisters it.
 */
package com.aldenex.smartps.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.analytics.Analytics;

import com.renbera.libs.base.BaseActivity;
import com.aldenex.smartps.constants.LayoutType;
import com.aldenex.smartps.data.FragmentCache;
import com.aldenex.smartps.data.WaterfallFragmentCache;
import com.aldenex.smartps.fragments.HotFragment;
import com.aldenex.smartps.fragments.WaterfallFragment;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.aldenex.smartps.javabeans.TopicInfo;
import com.xiaohouzi.smartps.R;

public class ShowTopicActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    /**
     * Stays null until initTopic registers it, which is what the null check in onDestroy tests.
     */
    private FinishReceiver receiver;
    /**
     * Only one of these two fields is set, chosen by the topic's type, and the delayed runnable
     * calls the same one.
     */
    private WaterfallFragment waterfallFragment;
    private HotFragment hotFragment;

    private void initTopic() {
        clearNavigationClickListener();

        receiver = new FinishReceiver();
        registerReceiver(receiver, new IntentFilter("finishReceiver"));

        // A TopicInfo must be serialized under "topicInfo". Without it this yields null and the
        // next line throws.
        final TopicInfo topicInfo = (TopicInfo) getIntent().getSerializableExtra("topicInfo");
        setTitle(topicInfo.name);

        TabTitleInfo info = new TabTitleInfo();
        // Only the topic's xml is carried into the tab info that the cache receives.
        info.xml = topicInfo.xml;

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (topicInfo.type == LayoutType.typeDefault) {
            // A new FragmentCache supplies the fragment for index 0. The tag lets it be found
            // again through the FragmentManager.
            hotFragment = new FragmentCache(1).get(info, topicInfo, 0);
            transaction.replace(R.id.show_topic_content, hotFragment, "hotFragment");
        } else {
            waterfallFragment = new WaterfallFragmentCache(1).getFragmentWithTopic(info, topicInfo, 0);
            transaction.replace(R.id.show_topic_content, waterfallFragment, "waterfallFragment");
        }
        // commit only schedules the transaction, so the fragment is not attached when this
        // returns. loadFlipperData is therefore posted 500 ms later instead of being called here.
        transaction.commit();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Repeats the type test above, so it calls the fragment field that was actually
                // set.
                if (topicInfo.type == LayoutType.typeDefault) {
                    hotFragment.loadFlipperData();
                } else {
                    waterfallFragment.loadFlipperData();
                }
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_topic);
        initTopic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null is tested first so that equals cannot throw. The action is then matched again
            // even though the filter already names it.
            if (intent.getAction() != null) {
                if (intent.getAction().equals("finishReceiver")) {
                    if (intent.getBooleanExtra("finish", false)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }
            }
        }
    }
}
