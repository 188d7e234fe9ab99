package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;

/**
 * Stand-in for the LRecyclerView list library (not served for the support library): a RecyclerView
 * whose LRecyclerViewAdapter adds header views and a footer. When the footer comes into view the
 * OnLoadMoreListener is asked for the next page; the footer then shows loading, no more, or a
 * failed load that is retried through the OnNetWorkErrorListener when tapped. No pull-to-refresh.
 */
public class LRecyclerView extends RecyclerView {
    private static final int NORMAL = 0, LOADING = 1, NO_MORE = 2, ERROR = 3;

    private final TextView footer;
    private int state = NORMAL;
    private boolean loadMoreEnabled = true;
    private LRecyclerViewAdapter wrapper;
    private OnLoadMoreListener loadMoreListener;
    private OnNetWorkErrorListener netWorkErrorListener;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == ERROR && netWorkErrorListener != null) {
                    setState(LOADING);
                    netWorkErrorListener.reload();
                }
            }
        });
    }

    private void setState(int state) {
        this.state = state;
        footer.setText(state == LOADING ? "正在加载..." : state == NO_MORE ? "没有更多了" : state == ERROR ? "加载失败，点击重试" : "");
    }

    /**
     * Does nothing here; the library's list shows a pull-to-refresh header, which this one never
     * has.
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (wrapper != null) {
            wrapper.setFooter(enabled ? footer : null);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        netWorkErrorListener = listener;
    }

    /**
     * Takes an LRecyclerViewAdapter; a new adapter starts with a fresh footer.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = (LRecyclerViewAdapter) adapter;
        setState(NORMAL);
        wrapper.setFooter(loadMoreEnabled ? footer : null);
        super.setAdapter(adapter);
    }

    /**
     * The page has been added; the next one is asked for when the footer shows again.
     */
    public void loadMoreComplete() {
        setState(NORMAL);
    }

    /**
     * The page failed or came back empty: the footer offers a retry.
     */
    public void showLoadMoreError() {
        setState(ERROR);
    }

    public void setNoMore(boolean noMore) {
        setState(noMore ? NO_MORE : NORMAL);
    }

    /**
     * Also called after each layout that changes the shown range.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (state == NORMAL && loadMoreListener != null && footer.getParent() == this) {
            setState(LOADING);
            post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
        }
    }
}
