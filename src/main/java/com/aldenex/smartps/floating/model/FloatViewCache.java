/*
 * Holds every shown floating window in one static map, keyed by an int that is also set as the
 * view's tag. contains and removeFloatView find entries by reading that tag back.
 */
package com.aldenex.smartps.floating.model;

import android.view.View;
import android.view.WindowManager;

import android.support.v4.util.SparseArrayCompat;

import com.aldenex.smartps.javabeans.FloatViewInfo;

/**
 * 缓存所有悬浮窗
 */

public class FloatViewCache {
    private static SparseArrayCompat<FloatViewInfo> viewCache = new SparseArrayCompat<>();

    public static void clear() {
        viewCache.clear();
    }

    public static void addFloatView(View view, WindowManager windowManager, WindowManager.LayoutParams layoutParams, FloatingView baseFloatingView) {
        // The key is the current entry count, e.g. with entries under keys 0 and 1 the next view
        // gets key 2.
        int key = viewCache.size();
        view.setTag(key);
        FloatViewInfo viewInfo = new FloatViewInfo(view, windowManager, layoutParams, baseFloatingView);
        viewCache.put(key, viewInfo);
    }

    public static boolean contains(View view) {
        // The tag must be the Integer set by addFloatView, or the unboxing cast fails.
        int id = (int) view.getTag();
        return FloatViewCache.viewCache.containsKey(id);
    }

    public static SparseArrayCompat<FloatViewInfo> getCache() {
        return viewCache;
    }

    public static void removeFloatView(View view) {
        int id = (int) view.getTag();
        viewCache.remove(id);
    }

    public static int size() {
        return viewCache.size();
    }

    public static FloatViewInfo peekLast() {
        // Reads the entry under key size minus one, so this returns null when that key is absent,
        // e.g. key -1 on an empty cache.
        int position = viewCache.size() - 1;
        FloatViewInfo info = viewCache.get(position);
        if (info != null) {
            return info;
        }

        return null;
    }


}
