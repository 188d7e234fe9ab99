package com.customer.controllers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.resource.LayoutIds;

/**
 * ListView that calls OnLoadMoreListener once the last row scrolls into view, showing loadMoreView
 * as a footer while the load runs, until loadMoreComplete.
 */
public class LoadMoreListView extends ListView {
    private OnLoadMoreListener loadMoreListener;

    private View loadMoreView;
    private boolean loadingMore;
    private  boolean noMoreData;
    private boolean loadMoreDisabled;

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadMoreView = LayoutInflater.from(getContext()).inflate(LayoutIds.load_more_view, null);
        LayoutInflater.from(getContext()).inflate(LayoutIds.not_more_view, null);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Fires when the last adapter row is visible. The totalItemCount > 0 check stops an
            // empty list, where 0 + 0 == 0, from asking for more.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(loadMoreListener!=null){
                    if(!noMoreData){
                        if (firstVisibleItem + visibleItemCount == totalItemCount
                                && totalItemCount > 0) {
                            if (!loadingMore && !loadMoreDisabled) {
                                // Must run before loadingMore is set, because showFooter adds the
                                // footer only while loadingMore is false.
                                showFooter();
                                // Set before calling the listener so scroll callbacks raised
                                // during onLoadMore do not request a second load.
                                loadingMore = true;
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    private void showFooter() {
        // only add the footer while no load is in progress
        if (!loadingMore) {
            addFooterView(loadMoreView);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Ends the load that onLoadMore started: the footer goes and the next end of the list asks again. */
    public void loadMoreComplete() {
        removeFooterView(loadMoreView);
        loadingMore = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
