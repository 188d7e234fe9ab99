/*
 * Hands out one HotFragment per tab position, keeping each behind a SoftReference in a sparse
 * array so the garbage collector may reclaim idle fragments. A lookup reuses a live instance or
 * builds a new one, with the tab info, optional topic and position as arguments.
 */
package com.aldenex.smartps.data;

import android.os.Bundle;

import com.aldenex.smartps.fragments.HotFragment;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.aldenex.smartps.javabeans.TopicInfo;

import app.util.DebugLog;

import java.lang.ref.SoftReference;

public class FragmentCache {
    public android.support.v4.util.SparseArrayCompat<SoftReference<HotFragment>> fragmentCache;

    public FragmentCache(int count) {
        // count is only the array's initial capacity; positions beyond it still work.
        this.fragmentCache = new android.support.v4.util.SparseArrayCompat<>(count);
    }

    /**
     * 读取缓存的Fragment，没有则新建
     */
    public HotFragment get(TabTitleInfo tabTitle, int position) {
        return get(tabTitle, null, position);
    }

    private HotFragment getCached(int position) {
        HotFragment hotFragment = null;
        // A missing entry and a cleared reference both give null, which makes get rebuild the
        // fragment.
        SoftReference<HotFragment> hotFragmentSoftReference = this.fragmentCache.get(position);
        if(hotFragmentSoftReference != null) {
            hotFragment = hotFragmentSoftReference.get();
        }
        return hotFragment;
    }

    /**
     * 读取缓存的Fragment，没有则新建并放入缓存
     */
    public HotFragment get(TabTitleInfo tabTitle, TopicInfo topicInfo, int position) {
        // Keyed by position alone: a later call with a different tabTitle or topicInfo for a
        // cached position returns the old fragment with its old arguments.
        HotFragment hotFragment = getCached(position);
        if(hotFragment == null) {
            DebugLog.printTag("第一次HotFragmentCache-------->" + tabTitle);
            hotFragment = new HotFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabTitleInfo", tabTitle);
            if(topicInfo != null) {
                bundle.putSerializable("topicInfo", topicInfo);
            }
            bundle.putInt("position", position);
            hotFragment.setArguments(bundle);
            this.fragmentCache.put(position, new SoftReference(hotFragment));
        }
        DebugLog.printTag("缓存HotFragmentCache-------->" + tabTitle);
        return hotFragment;
    }
}
