package com.github.jdsjlzx.interfaces;

/**
 * Part of the LRecyclerView stand-in (the list library is not served for the support library):
 * called when the list is scrolled to its end and more may be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
