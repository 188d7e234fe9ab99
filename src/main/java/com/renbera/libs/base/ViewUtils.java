/*
 * Caches child views by id in a SparseArray kept as the parent view's tag, so repeated lookups
 * skip findViewById.
 */
package com.renbera.libs.base;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {
    public static <T extends View> T findCachedView(View parentView, int viewId) {
        // The parent's tag must be unset or already this cache; any other tag object fails the
        // cast.
        SparseArray<View> childrenViews = (SparseArray<View>) parentView.getTag();
        if(childrenViews == null){
            childrenViews = new SparseArray<>();
            parentView.setTag(childrenViews);
        }
        View childView = childrenViews.get(viewId);
        if(childView == null){
            childView = parentView.findViewById(viewId);
            childrenViews.put(viewId, childView);
        }
        return (T) childView;
    }
}
