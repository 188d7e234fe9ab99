/*
 * Shows one tab of a paged card list: a header above a RecyclerView whose pages are fetched off
 * the UI thread and appended as the user scrolls. onContentViewCreated reads the arguments and
 * wires the list. loadFlipperData then fetches the first page, builds the adapter and its header
 * wrapper, and sets them on the list. Load-more and network-error callbacks call loadMore, which
 * appends later pages to that same adapter, so loadFlipperData must have succeeded first. Both
 * paths go through loadData and fetchData, which share page and resultInfo: fetchData fills
 * resultInfo on a worker thread, and the callback passed in reads it back on the UI thread.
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
import app.util.DebugLog;
import app.util.ScreenUtil;
import app.util.loader.ContentLoader;

import com.customer.controllers.LoadingBar;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.rollviewpager.OnItemClickListener;
import com.rollviewpager.RollPagerView;
import com.rollviewpager.hintview.ColorPointHintView;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.adapter.BannerPagerAdapter;
import com.aldenex.smartps.adapter.HotListAdapter;
import com.aldenex.smartps.base.BaseHotFragment;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.aldenex.smartps.javabeans.ResultInfo;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.aldenex.smartps.javabeans.TitlePageInfo;
import com.aldenex.smartps.javabeans.TopicInfo;
import com.xiaohouzi.smartps.R;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;

import java.util.List;

public class HotFragment extends BaseHotFragment {

    /**
     * Tab index taken from the arguments, or 0 when the key is absent; any value above 0 hides the
     * rolling banner in the hot header.
     */
    private int position;
    /**
     * Passed to the page parser; it comes from tabTitleInfo, and from topicInfo instead when that
     * is present.
     */
    private boolean free;
    /**
     * Next page to request. It starts at 1 and rises only after a non-empty page that still has
     * more, so a failed or empty load retries the same number.
     */
    private int page = 1;
    /**
     * Last parsed page, written on the fetch thread and read by the callback that fetchData posts
     * to the UI thread afterwards.
     */
    private ResultInfo resultInfo;
    private LoadingBar loadingBar;
    private HotListAdapter adapter;
    private LRecyclerView recyclerView;
    /**
     * Wraps adapter so a header view can sit above the items; it is rebuilt together with adapter
     * on each successful first load.
     */
    private LRecyclerViewAdapter headerAdapter;
    private TabTitleInfo tabTitleInfo;
    /**
     * When set, the header shows this topic instead of the hot banner.
     */
    private TopicInfo topicInfo;
    private boolean destroyed;

    /**
     * 添加列表头部
     *
     * @param topicInfo 专题信息，为空时加载热门页面首图
     */
    private void addHeader(final TopicInfo topicInfo) {
        // A live fragment with a topic gets the topic header, or no header when the topic has no
        // size; every other case takes the hot header with the banner.
        if (topicInfo != null && !destroyed) {
            if (topicInfo.size == null) {
                return;
            }
            View header = LayoutInflater.from(HotFragment.this.activity).inflate(R.layout.topic_header_view, null);
            header.setBackgroundColor(Color.WHITE);
            headerAdapter.addHeaderView(header);
            bindTopicItem(header, topicInfo, resultInfo);
        } else {
            View header = LayoutInflater.from(HotFragment.this.activity).inflate(R.layout.hot_listview_header, null);
            header.setBackgroundColor(ContextCompat.getColor(activity, R.color.wxbackground));
            headerAdapter.addHeaderView(header);
            RollPagerView rollPagerView = header.findViewById(R.id.hot_header_rollPagerView);

            rollPagerView.setHintView(new ColorPointHintView(HotFragment.this.activity, Color.RED, Color.LTGRAY));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rollPagerView.getLayoutParams();
            // The banner height is half of pxToDp's result for the screen width, and is then
            // passed through dpToPx. For example, a result of 360 gives 180 before conversion.
            int height = ScreenUtil.pxToDp(HotFragment.this.activity, ScreenUtil.getScreenSize(HotFragment.this.activity).width) / 2;
            layoutParams.height = ScreenUtil.dpToPx(HotFragment.this.activity, height);
            rollPagerView.setLayoutParams(layoutParams);

            /**
             * 加载轮转图
             */
            final List<TitlePageInfo> titlePageInfos = TitlePageInfo.getTitlePageInfoList(HotFragment.this.activity);
            // Banner slides come from TitlePageInfo's list for this activity, and a tap at index i
            // opens the i-th entry's topic with its title, xml and type.
            rollPagerView.setAdapter(new BannerPagerAdapter(HotFragment.this.activity, titlePageInfos));
            rollPagerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    TitlePageInfo titlePageInfo = titlePageInfos.get(i);
                    openTopic(titlePageInfo.title, titlePageInfo.xml, titlePageInfo.type);
                }
            });
            // Only position 0 keeps the banner visible, while bindHotIcons still runs on the
            // header for every position.
            if (HotFragment.this.position > 0) {
                rollPagerView.setVisibility(View.GONE);
            }
            bindHotIcons(header, HotFragment.this.position);
        }
    }

    private void loadData(final Runnable runnable) {
        // Arguments may not be readable yet. After a 1500 ms wait they are read again, and only if
        // tabTitleInfo is still null does the fragment log the failure and offer a restart.
        if (tabTitleInfo == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    readArguments();
                    if (tabTitleInfo == null) {
                        Analytics.trackInitFailure(activity, HotFragment.class.getName());
                        createAlertDialog("提示", "程序初始化失败，请重启软件试试\n\n客服QQ：" + AppInfo.getAppInfo().serviceQQ, "重启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The restart button clears the ContentLoader singleton, closes
                                // this activity and relaunches the app by its package name.
                                ContentLoader.getInstance().clear();
                                HotFragment.this.activity.finish();
                                AppUtils.restartApp(activity, activity.getPackageName());
                            }
                        }, null, null).show();
                    } else {
                        // Arguments arrived late; from here it continues exactly as the direct
                        // branch does.
                        fetchData(runnable);
                    }
                }
            }, 1500);
        } else {
            fetchData(runnable);
        }
    }

    private void fetchData(final Runnable runnable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The tab's xml name with every ".xml" removed is the page key; for example
                // "hot.xml" asks for "hot" at the current page number.
                String response = ContentLoader.fetchPage(activity, tabTitleInfo.xml.replace(".xml", ""), page);
                // sleep(3000L) runs between fetch and decode on the worker thread, never on
                // the UI thread.
                AppUtils.sleep(3000L);
                String cardList = ContentLoader.decodeResponse(activity, response);
                // The parsed page replaces resultInfo as a whole; nothing is merged here, and
                // merging is left to the callback.
                resultInfo = MakeFileInfo.getMakeFileInfoList(cardList, free, page);
                // The callback is posted only after resultInfo is assigned, so it can read the
                // parsed page from that field.
                HotFragment.this.activity.runOnUiThread(runnable);
            }
        }).start();
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.hotLRecyclerView);
        loadingBar = view.findViewById(R.id.hot_loadingBar);
        // The loading bar's retry restarts the first load, which builds a fresh adapter and
        // header.
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadFlipperData();
            }
        });
        AppUtils.setupStaggeredGrid(activity, recyclerView, 1);
        // Only load-more is used; a network error during load-more retries the same page through
        // loadMore.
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
    }

    private void initViews(View contentView) {
        // Arguments must be read before anything calls loadData, which otherwise takes its delayed
        // retry path.
        readArguments();
        initRecyclerView(contentView);
        DebugLog.printTag("position = " + position);
    }

    private void readArguments() {
        if (getArguments() != null) {
            // Both keys are optional; a missing tabTitleInfo leaves the field null, which loadData
            // treats as an initialization failure.
            tabTitleInfo = (TabTitleInfo) getArguments().getSerializable("tabTitleInfo");
            position = getArguments().getInt("position");
            if (tabTitleInfo != null) {
                free = tabTitleInfo.isFree;
            }
            topicInfo = (TopicInfo) getArguments().getSerializable("topicInfo");
            // Checked after tabTitleInfo, so a topic's isFree overrides the tab's.
            if (topicInfo != null) {
                free = topicInfo.isFree;
            }
        }
    }

    private void loadMore() {
        loadData(new Runnable() {
            @Override
            public void run() {
                // An empty page is shown as a load-more error, and page stays put, so the retry
                // asks for the same number.
                if (resultInfo.makeFileInfos.size() > 0) {
                    adapter.addItems(resultInfo.makeFileInfos);
                    // On the last page the list stops offering load-more. Otherwise page moves on;
                    // for example, after page 1 loads, the next call asks for 2.
                    if (resultInfo.isNoMore) {
                        recyclerView.setNoMore(true);
                    } else {
                        page++;
                        recyclerView.loadMoreComplete();
                    }
                } else {
                    recyclerView.showLoadMoreError();
                }
            }
        });
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        initViews(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot;
    }

    public void loadFlipperData() {
        loadData(new Runnable() {
            @Override
            public void run() {
                if (resultInfo.makeFileInfos.size() > 0) {
                    loadingBar.hide();
                    adapter = new HotListAdapter(activity, resultInfo.makeFileInfos);
                    headerAdapter = new LRecyclerViewAdapter(adapter);
                    // The header goes onto the wrapper before the wrapper is set on the list.
                    addHeader(topicInfo);
                    recyclerView.setAdapter(headerAdapter);
                    if (resultInfo.isNoMore) {
                        recyclerView.setNoMore(true);
                    } else {
                        page++;
                        recyclerView.loadMoreComplete();
                    }
                }else {
                    // An empty first page leaves the list without an adapter and shows the loading
                    // bar's failure state, whose retry calls this method again.
                    loadingBar.onLoadFailed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only addHeader reads this flag.
        destroyed = true;
    }

}
