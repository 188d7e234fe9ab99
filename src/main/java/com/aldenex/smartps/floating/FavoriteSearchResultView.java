/*
 * Shows the saved expressions from the expression folder as a two-column staggered grid in a
 * floating window, paged the same way as the favorites list. Each load reads a page of file names
 * on a background thread and turns each into a SearchResult carrying the image size and address.
 * It then posts the list to the UI thread, where the first page builds a SearchResultAdapter and
 * later pages append to it. The page counter is shared by the loader and the UI callback. Hiding
 * the view unregisters the receiver that the adapter holds.
 */
package com.aldenex.smartps.floating;

import android.os.Bundle;
import android.view.View;

import com.customer.controllers.LoadingBar;
import com.renbera.libs.beans.Size;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.aldenex.smartps.adapter.SearchResultAdapter;
import com.aldenex.smartps.callback.FileListCallback;
import com.aldenex.smartps.data.FileUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.floating.binder.FloatingViewBinder;
import com.aldenex.smartps.floating.model.FloatingView;
import com.aldenex.smartps.javabeans.FavoriteExpressionInfo;
import com.aldenex.smartps.javabeans.SearchResult;
import com.xiaohouzi.smartps.R;

import app.util.AppUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSearchResultView extends FloatingView {

    /**
     * Next page to request, starting at 1. It advances on the UI thread after each load is
     * applied, including an empty one.
     */
    private int page = 1;

    private LRecyclerViewAdapter loadMoreWrapper;
    private SearchResultAdapter adapter;

    private LoadingBar loadingBar;
    private LRecyclerView recyclerView;

    public FavoriteSearchResultView(FloatingView parent, Size size) {
        super(parent, size);
    }

    private void loadFavoriteExpressions() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.loadFileNamesPage(StoragePaths.EXPRESSION_DIR, page, new FileListCallback() {
                    @Override
                    public void onFilesLoaded(List<String> nameList, boolean hasMore) {
                        final List<SearchResult> dataList = new ArrayList<SearchResult>();
                        for (int i = 0; i < nameList.size(); i++) {
                            String fileName = nameList.get(i);
                            // Entries that cannot be read come back as null and are dropped, so a
                            // page may be shorter than its name list.
                            FavoriteExpressionInfo favoriteInfo = FavoriteExpressionInfo.getFavoriteExpressionInfo(StoragePaths.EXPRESSION_DIR, fileName);
                            if (favoriteInfo != null) {
                                // Only width, height and picture address are filled in; the other
                                // SearchResult fields keep their defaults.
                                SearchResult searchResult = new SearchResult();
                                searchResult.width = favoriteInfo.size.width;
                                searchResult.height = favoriteInfo.size.height;
                                searchResult.picUrl = favoriteInfo.imageUrl;
                                dataList.add(searchResult);
                            }
                        }

                        AppUtils.sleep(200);

                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty first page hides the grid and shows the empty state.
                                // Otherwise the adapter is built once here and reused for every
                                // later page.
                                if (page == 1) {
                                    if (dataList.size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        loadingBar.showNoData();
                                    } else {
                                        // The adapter receives this view as well as the data;
                                        // hideAndRestore later asks it to unregister its receiver.
                                        adapter = new SearchResultAdapter(getContext(), dataList, FavoriteSearchResultView.this);
                                        loadMoreWrapper = new LRecyclerViewAdapter(adapter);
                                        recyclerView.setAdapter(loadMoreWrapper);

                                        if (hasMore) {
                                            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                                                @Override
                                                public void onLoadMore() {
                                                    loadFavoriteExpressions();

                                                }
                                            });
                                        }

                                        loadingBar.hide();
                                    }

                                } else {
                                    recyclerView.loadMoreComplete();
                                    // Reached only after page has moved past 1, which happens only
                                    // after the first page was applied.
                                    adapter.addResults(dataList);
                                    if (!hasMore) {
                                        recyclerView.setNoMore(true);
                                    }
                                }

                                // Example: after the first page is shown, page is 2, so the next
                                // load-more asks for page 2.
                                page++;
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void initViews() {
        FloatingViewBinder.bindTitleBar(this, "");

        loadingBar = rootView.findViewById(R.id.floating_search_result_loadingBar);
        recyclerView = rootView.findViewById(R.id.floating_search_result_recyclerView);

        AppUtils.setupStaggeredGrid(getContext(), recyclerView, 2);

        recyclerView.setPullRefreshEnabled(false);
        // Load-more is wired here in every case, and again on the first page when it reports more.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFavoriteExpressions();
            }
        });

        loadingBar.setLoadNullText("暂无收藏表情");
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View v) {

            }
        });

        loadData();
    }

    private void loadData() {
        loadFavoriteExpressions();
    }

    public void showFavoriteResults(Bundle bundle) {
        onCreate(this, bundle);
    }

    @Override
    public void onCreate(FloatingView parent, Bundle bundle) {
        super.onCreate(parent, bundle);

        initViews();
    }

    @Override
    public void hideAndRestore(FloatingView parent) {
        // adapter is still null if the view closes before a non-empty first page arrived, hence
        // the check.
        super.hideAndRestore(parent);

        if (adapter != null)
            adapter.unregisterStartAppReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.floating_search_result_layout;
    }

}
