/*
 * RecyclerView holder whose findView caches child views by id, so repeated binds skip findViewById
 * for ids already found.
 */
package com.renbera.libs.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public <T extends View> T findView(int viewId) {
        // 利用稀疏数组缓存View
        View view = views.get(viewId);
        // A stored null reads as a miss, so an id that is not present is searched again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }
}
