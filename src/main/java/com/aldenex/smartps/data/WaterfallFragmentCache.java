/*
 * Hands out one WaterfallFragment per position, creating it on first request and reusing it while
 * its SoftReference has not been cleared by the garbage collector. getFragment delegates to
 * getFragmentWithTopic, which checks the cache and, on a miss, builds the fragment's argument
 * Bundle and stores a new soft reference under that position.
 */
package com.aldenex.smartps.data;

import android.os.Bundle;

import app.util.DebugLog;

import com.aldenex.smartps.fragments.WaterfallFragment;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.aldenex.smartps.javabeans.TopicInfo;

import java.lang.ref.SoftReference;

public class WaterfallFragmentCache
{
    public android.support.v4.util.SparseArrayCompat<SoftReference<WaterfallFragment>> cache;

    public WaterfallFragmentCache(int size)
    {
        cache = new android.support.v4.util.SparseArrayCompat<>(size);
    }

    /**
     * Returns null both when no entry exists for the position and when the referent has been
     * collected, so either case counts as a miss.
     */
    private WaterfallFragment getCachedFragment(int position)
    {
        return cache.get(position) != null ? cache.get(position).get() : null;
    }

    public WaterfallFragment getFragment(TabTitleInfo tabTitleInfo, int position)
    {
        return getFragmentWithTopic(tabTitleInfo, null, position);
    }

    public WaterfallFragment getFragmentWithTopic(TabTitleInfo tabTitleInfo, TopicInfo topicInfo, int position)
    {
        // On a hit the existing fragment is returned as is, and its arguments keep the
        // tabTitleInfo and topicInfo it was built with, whatever is passed now.
        WaterfallFragment fragment = getCachedFragment(position);
        if (fragment == null)
        {
            DebugLog.printTag("第一次WaterfallFragmentCache-------->" + tabTitleInfo);
            fragment = new WaterfallFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabTitleInfo", tabTitleInfo);
            if(topicInfo!=null) {
                bundle.putSerializable("topicInfo", topicInfo);
            }
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            cache.put(position, new SoftReference<>(fragment));
        }
        DebugLog.printTag("缓存WaterfallFragmentCache-------->" + tabTitleInfo);
        return fragment;
    }
}
