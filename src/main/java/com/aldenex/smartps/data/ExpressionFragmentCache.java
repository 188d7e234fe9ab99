/*
 * Hands out one HotExpressionFragment per tab position, keeping each behind a SoftReference in a
 * sparse array so the garbage collector can reclaim it under memory pressure. A lookup reuses a
 * live fragment; otherwise it builds a new one from the tab info and stores it.
 */
package com.aldenex.smartps.data;

import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;

import com.aldenex.smartps.fragments.HotExpressionFragment;
import com.aldenex.smartps.javabeans.ExpressionTabInfo;

import java.lang.ref.SoftReference;

/**
 * One HotExpressionFragment per tab position, held softly like WaterfallFragmentCache.
 */
public class ExpressionFragmentCache {
    /**
     * Keys are tab positions; a stored reference may already have been cleared.
     */
    private SparseArrayCompat<SoftReference<HotExpressionFragment>> cache;

    public ExpressionFragmentCache(int size) {
        cache = new SparseArrayCompat<>(size);
    }

    /**
     * With a null tabInfo only the cached fragment (or null) is returned.
     */
    public HotExpressionFragment getExpressionFragment(ExpressionTabInfo tabInfo, int position) {
        // A position never used and a reference cleared by the garbage collector both give null
        // here.
        HotExpressionFragment fragment = cache.get(position) != null ? cache.get(position).get() : null;
        if (fragment == null && tabInfo != null) {
            fragment = new HotExpressionFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("expressionTabInfo", tabInfo);
            fragment.setArguments(bundle);
            // The new fragment replaces any cleared entry at the same position.
            cache.put(position, new SoftReference<>(fragment));
        }
        return fragment;
    }
}
