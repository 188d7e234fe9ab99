/*
 * Lists topics in a paged RecyclerView and opens ShowTopicActivity for a tapped topic. Nothing
 * loads until reload or the loading bar's retry calls loadData, which resets to page 1 and
 * rebuilds the adapter from the first page. Scrolling to the end then asks fetchData for the next
 * page and appends it to that adapter. fetchData and its callbacks share page and resultTopic, and
 * since onLoadMore calls adapter.addTopics, a successful loadData has to come before the first
 * load-more.
 */
package com.aldenex.smartps.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.ScreenUtil;
import app.util.loader.ContentLoader;

import com.bumptech.glide.Glide;
import com.customer.controllers.LoadingBar;
import com.renbera.libs.base.BaseFragment;
import com.renbera.libs.base.ViewUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.aldenex.smartps.activitys.ShowTopicActivity;
import com.aldenex.smartps.javabeans.ResultTopic;
import com.aldenex.smartps.javabeans.TopicInfo;
import com.xiaohouzi.smartps.R;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;

import java.util.List;

public class TopicFragment extends BaseFragment {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Written only on the UI thread, just before the callback that reads it runs.
     */
    private ResultTopic resultTopic;
    private TopicAdapter adapter;
    /**
     * Page the next fetch asks for: 1 after loadData, raised only after a non-empty page that has
     * more.
     */
    private int page = 1;
    private LoadingBar loadingBar;

    /**
     * Fetches page on a new thread, then on the UI thread stores that page's resultTopic and runs
     * runnable. Only runnable should read resultTopic. A fetch overtaken by a reload, which moves
     * page back to 1, is dropped. sleep(3000L) runs on the worker thread after decoding.
     */
    private void fetchData(final Runnable runnable) {
        // Captured now so the UI-thread step can tell whether page has moved since the request;
        // for example, a load-more for page 3 that returns after a reload set page back to 1 is
        // ignored.
        final int requestPage = page;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ContentLoader.fetchTopicPage(activity, requestPage);
                String result = ContentLoader.decodeResponse(activity, response);
                AppUtils.sleep(3000L);
                final ResultTopic topic = TopicInfo.getTopicInfo(result);
                TopicFragment.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page == requestPage) {
                            resultTopic = topic;
                            runnable.run();
                        }
                    }
                });
            }
        }).start();
    }

    private void initRecyclerView(View contentView) {
        recyclerView = contentView.findViewById(R.id.topic_recyclerView);
        loadingBar = contentView.findViewById(R.id.topic_loadingBar);
        AppUtils.setupStaggeredGrid(activity, recyclerView, 1);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fetchData(new Runnable() {
                    @Override
                    public void run() {
                        // An empty page reports a load-more error and leaves page unchanged; a
                        // page with more raises page, for example from 2 to 3.
                        if (resultTopic.topicInfoList.size() > 0) {
                            adapter.addTopics(resultTopic.topicInfoList);
                            // Once isNoMore is set, load-more stops and page is not raised.
                            if (resultTopic.isNoMore) {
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
        });

        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {

            }
        });

        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // A retry from the failure state starts over at page 1.
                loadData();
            }
        });
    }

    private void initViews(View contentView) {
        initRecyclerView(contentView);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        initViews(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic;
    }

    /**
     * Each call builds a new adapter and wrapper from one page. page is reset, so a repeated call
     * starts again from the first page.
     */
    private void loadData() {
        page = 1;
        fetchData(new Runnable() {
            @Override
            public void run() {
                // A non-empty first page replaces any earlier adapter and wrapper; an empty one
                // shows the loading bar's failure state and keeps the current adapter.
                if (resultTopic.topicInfoList.size() > 0) {
                    loadingBar.hide();
                    adapter = new TopicAdapter(activity, resultTopic.topicInfoList);
                    wrapperAdapter = new LRecyclerViewAdapter(adapter);
                    recyclerView.setAdapter(wrapperAdapter);
                    if (resultTopic.isNoMore) {
                        recyclerView.setNoMore(true);
                    } else {
                        // page becomes 2, so the first load-more asks for the second page.
                        page++;
                        recyclerView.loadMoreComplete();
                    }
                } else {
                    loadingBar.onLoadFailed();
                }
            }
        });
    }

    /**
     * Public entry to loadData; WarehouseFragment calls it to start this page's load.
     */
    public void reload() {
        loadData();
    }

    public class TopicAdapter extends RecyclerView.Adapter<TopicFragment.TopicAdapter.TopicViewHolder> {
        /**
         * The list given to the constructor, which addTopics appends to, so it grows from the
         * first page's topicInfoList.
         */
        private List<TopicInfo> topics;
        private Activity context;

        public TopicAdapter(Activity context, List<TopicInfo> topics) {
            this.context = context;
            this.topics = topics;
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        @Override
        public void onBindViewHolder(TopicViewHolder holder, int position) {
            final TopicInfo topicInfo = topics.get(position);

            // The cover spans the screen width less 40 dp and keeps the image's aspect ratio. With
            // a 1080 px screen, 40 dp as 120 px and a size of 750 × 400, width is 960 and height
            // 400 × 960 / 750 = 512. Multiplying before dividing keeps integer precision, and
            // topicInfo.size must be set with a non-zero width.
            int width = ScreenUtil.getScreenSize(context).width - ScreenUtil.dpToPx(context, 40.0F);
            int height = topicInfo.size.height * width / topicInfo.size.width;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.coverView.getLayoutParams();
            layoutParams.height = height;
            holder.coverView.setLayoutParams(layoutParams);
            holder.coverView.setBackgroundColor(Color.WHITE);

            holder.titleView.setText(topicInfo.name);
            // Every row empties the description and sets it to 2 sp.
            holder.descriptionView.setText("");
            holder.descriptionView.setTextSize(2);

            // Glide loads the cover from topicInfo.titlePage into the view sized above.
            Glide.with(context).load(topicInfo.titlePage).into(holder.coverView);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, ShowTopicActivity.class);
                    // The tapped TopicInfo travels as a Serializable under "topicInfo", the same
                    // key HotFragment reads from its arguments.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topicInfo", topicInfo);
                    intent.putExtras(bundle);
                    // This resolves to the enclosing TopicFragment's startActivity, which
                    // TopicAdapter reaches because it is a non-static inner class.
                    startActivity(intent);
                }
            });
        }

        /**
         * Appends the new topics and redraws every row, not just the new range.
         */
        public void addTopics(List<TopicInfo> topicInfos) {
            topics.addAll(topicInfos);
            notifyDataSetChanged();
        }

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.topic_listview_item, null);
            return new TopicViewHolder(view);
        }

        public class TopicViewHolder extends RecyclerView.ViewHolder {

            private ImageView coverView;
            private TextView titleView;
            private TextView descriptionView;
            private ConstraintLayout container;

            public TopicViewHolder(View itemView) {
                super(itemView);

                // Views are looked up once, when the holder is created, and reused on each bind.
                container = ViewUtils.findCachedView(itemView, R.id.topic_item_constraintLayout);
                titleView = ViewUtils.findCachedView(itemView, R.id.topic_item_title);
                coverView = ViewUtils.findCachedView(itemView, R.id.topic_item_titlePage);
                descriptionView = ViewUtils.findCachedView(itemView, R.id.topic_item_description);
            }
        }
    }
}
