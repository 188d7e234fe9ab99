/*
 * Shows a paged, two-column staggered list of items for one tab or topic, fetching each page on a
 * background thread. Arguments supply the tab and an optional topic. loadFlipperData builds the
 * adapter and header from the first page. Load-more and network-error callbacks then call
 * appendData for later pages. Both paths go through whenDataReady, which fills the shared result
 * field off the UI thread and then runs the given callback on the UI thread. The append callback
 * uses the adapter that loadFlipperData creates, so the first load has to finish before any
 * append.
 */
package com.aldenex.smartps.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import app.analytics.Analytics;
import app.util.AppUtils;
import app.util.ScreenUtil;
import app.util.loader.ContentLoader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;

import com.customer.controllers.LoadingBar;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.rollviewpager.OnItemClickListener;
import com.rollviewpager.RollPagerView;
import com.rollviewpager.hintview.ColorPointHintView;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.adapter.BannerPagerAdapter;
import com.aldenex.smartps.adapter.WaterfallAdapter;
import com.aldenex.smartps.base.BaseHotFragment;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.aldenex.smartps.javabeans.ResultInfo;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.aldenex.smartps.javabeans.TitlePageInfo;
import com.aldenex.smartps.javabeans.TopicInfo;
import com.xiaohouzi.smartps.R;

import java.util.List;

public class WaterfallFragment extends BaseHotFragment {
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private WaterfallAdapter adapter;
    private LoadingBar loadingBar;
    private TabTitleInfo tabTitleInfo;
    private TopicInfo topicInfo;
    /**
     * Page number sent with each fetch, starting at 1. It advances only after a non-empty page
     * that is not the last, so an empty or failed fetch asks for the same page again.
     */
    private int page = 1;
    /**
     * Written by the worker thread in loadDataInBackground and read by the UI callback that runs
     * after it; each fetch replaces the previous value.
     */
    private ResultInfo result;
    /**
     * Set by readArguments, where a topic's value overrides the tab's value.
     */
    private boolean hideTitle;
    private boolean free;
    /**
     * Tab index from the arguments; any value above 0 hides the banner pager in the header.
     */
    private int position;
    /**
     * Set in onDestroy so that a load finishing after teardown does not inflate a header.
     */
    private boolean destroyed;

    /**
     * No header is built once the view is destroyed. A banner header is built when there is no
     * topic. A topic header is built only when topicInfo.size is set; otherwise no header.
     * lRecyclerAdapter must already exist.
     */
    private void addHeader(final TopicInfo topicInfo) {
        if (destroyed) {
            return;
        }
        if (topicInfo == null) {
            View header = LayoutInflater.from(activity).inflate(R.layout.hot_listview_header, null);
            header.setBackgroundColor(ContextCompat.getColor(activity, R.color.wxbackground));
            lRecyclerAdapter.addHeaderView(header);

            final RollPagerView rollPagerView = header.findViewById(R.id.hot_header_rollPagerView);
            rollPagerView.setHintView(new ColorPointHintView(activity, Color.RED, Color.LTGRAY));

            ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) rollPagerView.getLayoutParams();
            // The banner height is half the screen width: the width is turned into dp, halved, and
            // set back in px.
            int height = ScreenUtil.pxToDp(activity, ScreenUtil.getScreenSize(activity).width) / 2;
            para.height = ScreenUtil.dpToPx(activity, height);
            rollPagerView.setLayoutParams(para);

            final List<TitlePageInfo> titlePages = TitlePageInfo.getTitlePageInfoList(activity);
            rollPagerView.setAdapter(new BannerPagerAdapter(activity, titlePages));
            rollPagerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The click index refers to the same list given to BannerPagerAdapter.
                    TitlePageInfo titlePageInfo = titlePages.get(position);
                    openTopic(titlePageInfo.title, titlePageInfo.xml, titlePageInfo.type);
                }
            });
            // This is the fragment's position field, not the banner click index.
            if (position > 0)
                rollPagerView.setVisibility(View.GONE);
            bindHotIcons(header, position);
        } else

        if (topicInfo.size != null) {
            View topicHeader = LayoutInflater.from(activity).inflate(R.layout.topic_header_view, null);
            topicHeader.setBackgroundColor(Color.WHITE);
            lRecyclerAdapter.addHeaderView(topicHeader);
            // The header is bound with the current result, which is the first page at this point.
            bindTopicItem(topicHeader, topicInfo, result);
        }

    }

    /**
     * If the tab is not known yet, the arguments are read once more after 1500 ms. If the tab is
     * still missing, a failure is logged and a restart dialog is shown, and the runnable never
     * runs. Otherwise the fetch starts right away.
     */
    private void whenDataReady(final Runnable runnable) {
        if (tabTitleInfo == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    readArguments();

                    if (tabTitleInfo == null) {
                        Analytics.trackInitFailure(activity, WaterfallFragment.class.getName());

                        createAlertDialog("提示", "程序初始化失败，请重启软件试试\n\n客服QQ：" + AppInfo.getAppInfo().serviceQQ,
                                "重启", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Clears the loader's state, closes the activity and
                                        // restarts the app, so initialisation runs again from the
                                        // start.
                                        ContentLoader.getInstance().clear();
                                        activity.finish();
                                        AppUtils.restartApp(activity, activity.getPackageName());
                                    }
                                }, null, null).show();
                    } else
                        loadDataInBackground(runnable);
                }
            }, 1500);
        } else
            loadDataInBackground(runnable);
    }

    private void initViews(View parentView) {

        // Reads the arguments early so the tab is usually set before the first whenDataReady call.
        readArguments();

        recyclerView = parentView.findViewById(R.id.recyclerView);
        // Two columns for the staggered grid.
        AppUtils.setupStaggeredGrid(activity, recyclerView, 2);
        // Pull-to-refresh is off, so new pages come only through load-more.
        recyclerView.setPullRefreshEnabled(false);

        loadingBar = parentView.findViewById(R.id.loadingBar);

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                appendData();
            }
        });
        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                appendData();
            }
        });

        // Reload repeats the initial load with the current page number, which did not advance
        // after the failure.
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View view) {
                loadFlipperData();
            }
        });
    }


    private void loadDataInBackground(final Runnable runnable) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request key is the tab's xml name with every ".xml" removed, for example
                // "hot.xml" becomes "hot", sent with the current page.
                String response = ContentLoader.fetchPage(activity, tabTitleInfo.xml.replace(".xml", ""), page);
                // The worker waits three seconds before decoding, which adds that delay to every
                // page load.
                AppUtils.sleep(3000L);
                String json = ContentLoader.decodeResponse(activity, response);
                result = MakeFileInfo.getMakeFileInfoList(json, free, page);
                // Runs the callback on the UI thread so that adapter and view changes happen
                // there.
                activity.runOnUiThread(runnable);
            }
        }).start();
    }


    /**
     * Missing arguments leave the fields as they are. A missing "position" reads as 0, so the
     * banner shows.
     */
    private void readArguments() {
        if (getArguments() != null) {
            tabTitleInfo = (TabTitleInfo) getArguments().getSerializable("tabTitleInfo");
            position = getArguments().getInt("position");
            if (tabTitleInfo != null) {
                hideTitle = tabTitleInfo.isHideTitle;
                free = tabTitleInfo.isFree;
            }
            topicInfo = (TopicInfo) getArguments().getSerializable("topicInfo");
            if (topicInfo != null) {
                hideTitle = topicInfo.isHideTitle;
                free = topicInfo.isFree;
            }
        }
    }


    private void appendData() {

        whenDataReady(new Runnable() {
            @Override
            public void run() {
                // An empty page shows the load-more error footer, whose retry calls appendData
                // again for the same page.
                if (result.makeFileInfos.size() > 0) {
                    adapter.addItems(result.makeFileInfos);
                    // On the last page the list stops asking for more and page stays where it is.
                    if (result.isNoMore)
                        recyclerView.setNoMore(true);
                    else {
                        page++;
                        recyclerView.loadMoreComplete();
                    }
                } else
                    recyclerView.showLoadMoreError();
            }
        });
    }

    @Override
    protected void onContentViewCreated(View parentView) {
        super.onContentViewCreated(parentView);
        initViews(parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_waterfall;
    }

    public void loadFlipperData() {
        whenDataReady(new Runnable() {
            @Override
            public void run() {
                // The adapter is built only from a non-empty first page. An empty one shows the
                // loading bar's failure state, and its reload calls this method again.
                if (result.makeFileInfos.size() > 0) {
                    adapter = new WaterfallAdapter(activity, result.makeFileInfos, hideTitle);
                    lRecyclerAdapter = new LRecyclerViewAdapter(adapter);

                    // The header is added after lRecyclerAdapter is created, which addHeader
                    // requires, and before the adapter is attached to the list.
                    addHeader(topicInfo);

                    recyclerView.setAdapter(lRecyclerAdapter);
                    loadingBar.hide();

                    if (result.isNoMore)
                        recyclerView.setNoMore(true);
                    else {
                        page++;
                        recyclerView.loadMoreComplete();
                    }
                } else
                    loadingBar.onLoadFailed();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read by addHeader so that a late callback adds no header.
        destroyed = true;
    }
}
