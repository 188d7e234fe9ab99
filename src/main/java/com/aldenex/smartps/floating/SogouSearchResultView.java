/*
 * Runs a keyword image search against the Sogou picture service and shows the hits in a two-column
 * grid inside a floating window, with a header showing the total count and paged loading.
 * requestData runs the request on a background thread, stores the parsed result in the shared
 * searchResult field and moves page forward. It then posts the given runnable to the UI thread.
 * loadFirstPage and loadMore differ only in what that runnable does with the result. Keywords
 * caught by the sensitive word filter are never sent, and the first page reports them as no data.
 */
package com.aldenex.smartps.floating;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.customer.controllers.LoadingBar;
import com.renbera.libs.beans.Size;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.aldenex.smartps.adapter.SearchResultAdapter;
import com.aldenex.smartps.data.SensitiveWordFilter;
import com.aldenex.smartps.floating.binder.FloatingViewBinder;
import com.aldenex.smartps.floating.model.FloatingView;
import com.aldenex.smartps.javabeans.SearchResultData;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.util.AppUtils;
import app.util.loader.ContentLoader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;

public class SogouSearchResultView extends FloatingView {
    private String keyword;
    /**
     * Zero-based page index. Each request asks for 60 results starting at page * 60, and the index
     * only advances after a non-empty result, so a failed page is requested again on retry.
     */
    private int page;
    /**
     * Starts at 60 and is replaced by the total hit count when the header is built. The grid stops
     * asking for more once the item count reaches it.
     */
    private int pageSize = 60;
    /**
     * Written by the background thread and read by the runnable it posts afterward; each new
     * request replaces it.
     */
    private SearchResultData searchResult;

    private LRecyclerViewAdapter loadMoreWrapper;
    private SearchResultAdapter adapter;

    private View headerView;

    private LoadingBar loadingBar;
    private LRecyclerView recyclerView;

    public SogouSearchResultView(FloatingView parent, Size size) {
        super(parent, size);
    }

    private void requestData(final Runnable runnable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonData = "";

                if (!SensitiveWordFilter.containsSensitiveWord(getContext(), keyword)) {
                    // The search is recorded only for keywords that pass the filter.
                    Analytics.trackSearch(getContext(), keyword, "Floating");
                    // the response is JSONP; keep only the payload inside dataCallback(...)
                    jsonData = AppUtils.regexGroup(ContentLoader.load("https://pic.sogou.com/pics/json.jsp?query=" + AppUtils.urlEncode(keyword)
                            + "&st=5&start=" + page * 60 + "&xml_len=60&callback=dataCallback&reqFrom=wap_result&"), "dataCallback\\(([\\s\\S]*?|.*?)\\);", 1);
                }

                searchResult = SearchResultData.getSearchResultData(jsonData);

                // Example: page 0 returning hits moves page to 1, so the next request starts at
                // 60.
                if (searchResult.totalNum > 0 && searchResult.searchResultList.size() > 0)
                    page += 1;

                // The runnable touches views, so it is posted to the UI thread only after
                // searchResult is set.
                recyclerView.post(runnable);
            }
        }).start();
    }

    private void addHeader(int resultCount) {
        pageSize = resultCount;
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_header, null);
        TextView headerText = headerView.findViewById(R.id.search_result_header_text);
        headerText.setTextSize(11.0F);
        headerText.setText(Html.fromHtml("找到了" + " <font color='red'><b><big>" + resultCount + ""));
    }

    private void initViews() {
        keyword = getBundle().getString("searchText");
        FloatingViewBinder.bindTitleBar(this, keyword);

        loadingBar = rootView.findViewById(R.id.floating_search_result_loadingBar);
        recyclerView = rootView.findViewById(R.id.floating_search_result_recyclerView);

        AppUtils.setupStaggeredGrid(getContext(), recyclerView, 2);
        recyclerView.setPullRefreshEnabled(false);

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                loadMore();
            }
        });

        loadingBar.setLoadNullText("" + keyword + "");
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadFirstPage();
            }
        });

        loadFirstPage();
    }

    private void loadMore() {
        requestData(new Runnable() {
            @Override
            public void run() {
                if (searchResult.totalNum > 0 && searchResult.searchResultList.size() > 0) {
                    recyclerView.loadMoreComplete();
                    adapter.addResults(searchResult.searchResultList);
                    // Example: with 100 total hits, a first page of 60 and a second of 40 gives
                    // 100 items, which reaches pageSize and ends loading.
                    if (adapter.getItemCount() >= pageSize)
                        recyclerView.setNoMore(true);
                } else {
                    // An empty or failed page shows the load-more error, whose retry calls
                    // loadMore again with page unchanged.
                    recyclerView.showLoadMoreError();
                }
            }
        });
    }

    public void showSearchResults(Bundle bundle) {
        onCreate(this, bundle);
    }

    @Override
    public void onCreate(FloatingView parent, Bundle bundle) {
        super.onCreate(parent, bundle);

        initViews();
    }

    @Override
    public void hideAndRestore(FloatingView parent) {
        super.hideAndRestore(parent);

        if (adapter != null)
            adapter.unregisterStartAppReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.floating_search_result_layout;
    }

    public void loadFirstPage() {
        requestData(new Runnable() {
            @Override
            public void run() {
                // Three outcomes: hits build the adapter and header, a filtered keyword shows the
                // empty state, and anything else shows a load failure whose reload calls
                // loadFirstPage again.
                if (searchResult.totalNum > 0 && searchResult.searchResultList.size() > 0) {
                    loadingBar.hide();
                    adapter = new SearchResultAdapter(getContext(), searchResult.searchResultList, SogouSearchResultView.this);
                    loadMoreWrapper = new LRecyclerViewAdapter(adapter);
                    // addHeader also sets pageSize to the total count, so the check below compares
                    // the first page against it.
                    addHeader(searchResult.totalNum);
                    loadMoreWrapper.addHeaderView(headerView);
                    recyclerView.setAdapter(loadMoreWrapper);
                    if (adapter.getItemCount() >= pageSize)
                        recyclerView.setNoMore(true);
                } else if (SensitiveWordFilter.containsSensitiveWord(getContext(), keyword)) {
                    loadingBar.showNoData();
                } else {
                    loadingBar.onLoadFailed();
                }
            }
        });
    }
}
