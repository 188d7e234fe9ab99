/*
 * Runs an image search for the "searchText" argument and shows the results three to a row in a
 * staggered grid. fetchResults downloads and parses one page on a worker thread into the shared
 * resultData field, advances page only when results came back, and then runs the caller's action
 * on the UI thread. showResults fills the first page and adds a header with the total, and
 * loadNextPage appends later pages when the list asks for more. Tapping an image downloads it with
 * Glide and passes the file path to the PayManager share API.
 */
package com.aldenex.smartps.fragments;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.customer.controllers.LoadingBar;
import com.customer.controllers.MLImageView;
import com.renbera.libs.base.BaseFragment;
import com.renbera.libs.base.BaseViewHolder;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.aldenex.smartps.data.SensitiveWordFilter;
import com.aldenex.smartps.javabeans.SearchResult;
import com.aldenex.smartps.javabeans.SearchResultData;
import com.xiaohouzi.smartps.R;

import java.io.File;
import java.util.List;

import app.analytics.Analytics;
import app.util.AppUtils;
import app.util.ScreenUtil;
import app.util.HttpUtils;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.share.model.SharePlatform;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;

public class SearchResultFragment extends BaseFragment {
    private LoadingBar loadingBar;
    private LRecyclerView recyclerView;
    private ResultGridAdapter resultAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    private SearchResultData resultData;
    private View headerView;

    private String searchText;
    /**
     * Count of pages loaded so far, and the number of the next page requested. It only goes up
     * after a fetch that returned results.
     */
    private int page;//页数
    /**
     * Threshold for turning off load-more. It is 60 until the first successful load, which
     * replaces it with the reported total.
     */
    private int pageSize = 60;

    /**
     * Also sets pageSize to the total, so the list stops loading more once it holds that many
     * items.
     */
    private void showResultCount(int totalNum) {
        pageSize = totalNum;
        headerView = LayoutInflater.from(activity).inflate(R.layout.search_result_header, null);
        TextView headerText = headerView.findViewById(R.id.search_result_header_text);
        headerText.setText(Html.fromHtml("搜索【" + searchText + "】找到了 <font color='red'><b><big>" + totalNum + "+ </big></b></font> 个表情"));
    }

    private void fetchResults(Runnable action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = "";
                // A sensitive search term skips both tracking and the request, so content stays
                // empty and the parse below yields no results.
                if (!SensitiveWordFilter.containsSensitiveWord(activity, searchText)) {
                    Analytics.trackSearch(activity, searchText, "Activity");
                    // Each page holds 60 items, so the start offset is page * 60. Example: on the
                    // third request page is 2, which gives start=120.
                    String sousouUrl = "https://pic.sogou.com/pics/json.jsp?query=" + AppUtils.urlEncode(searchText) + "" +
                            "&st=5&start=" + (page * 60) + "&xml_len=60&callback=dataCallback&reqFrom=wap_result&";
                    content = HttpUtils.getUtf8(sousouUrl);//搜索结果
                    // The response is wrapped in dataCallback(...); only the first group, the
                    // payload inside the parentheses, goes to the parser.
                    content = AppUtils.regexGroup(content, "dataCallback\\(([\\s\\S]*?|.*?)\\);", 1);
                }
                // resultData is written here on the worker thread and read by the action, which
                // runs after it on the UI thread.
                resultData = SearchResultData.getSearchResultData(content);
                if (resultData.totalNum > 0 && resultData.searchResultList.size() > 0) {
                    page++;
                }
                activity.runOnUiThread(action);
            }
        }
        ).start();
    }

    private void initViews(View view) {
        loadingBar = view.findViewById(R.id.emoji_picture_loadingBar);
        recyclerView = view.findViewById(R.id.emoji_picture_recyclerView);
        AppUtils.setupStaggeredGrid(activity, recyclerView, 3);
        //禁止下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        //上拉加载监听
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        //网络错误时的监听
        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                loadNextPage();
            }
        });

        // Empty-result text that names the search term.
        loadingBar.setLoadNullText("没找到【" + searchText + "】相关表情");
        //设置重新加载的监听
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View view) {
                // The loading bar's retry calls showResults, which builds a new adapter instead of
                // appending.
                showResults();
            }
        });
    }

    private void initFromArguments(View view) {
        searchText = getArgs().getString("searchText");
        initViews(view);
    }

    private void loadNextPage() {
        fetchResults(new Runnable() {
            @Override
            public void run() {
                if (resultData.totalNum > 0 && resultData.searchResultList.size() > 0) {
                    recyclerView.loadMoreComplete();
                    resultAdapter.appendResults(resultData.searchResultList);
                    // Example: with a total of 150, the third page takes the count to 180, which
                    // is at least 150, so the footer shows that there is no more.
                    if (resultAdapter.getItemCount() >= pageSize) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // An empty page leaves page unchanged, so the list's network-error retry asks
                    // for the same offset again.
                    recyclerView.showLoadMoreError();
                }
            }
        });
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        initFromArguments(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoji_picture;
    }

    /**
     * First load. On success it hides the loading bar, builds the adapters, adds the count header
     * and sets the list. On no results, a sensitive term shows the no-data state and anything else
     * shows the retryable failure.
     */
    public void showResults() {
        fetchResults(new Runnable() {
            @Override
            public void run() {
                if (resultData.totalNum > 0 && resultData.searchResultList.size() > 0) {
                    loadingBar.hide();
                    resultAdapter = new ResultGridAdapter(activity, resultData.searchResultList);
                    recyclerAdapter = new LRecyclerViewAdapter(resultAdapter);
                    showResultCount(resultData.totalNum);
                    recyclerAdapter.addHeaderView(headerView);
                    recyclerView.setAdapter(recyclerAdapter);
                    if (resultAdapter.getItemCount() >= pageSize) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    if (SensitiveWordFilter.containsSensitiveWord(activity, searchText)) {
                        loadingBar.showNoData();
                    } else {
                        loadingBar.onLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * Grid adapter over the search results. It keeps the list it is given, so appendResults adds
     * to that same list.
     */
    public class ResultGridAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<SearchResult> results;
        private Context context;

        public ResultGridAdapter(Context context, List<SearchResult> results) {
            this.context = context;
            this.results = results;
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item uses default layout params.
            View itemView = LayoutInflater.from(context).inflate(R.layout.search_result_item, null);
            return new BaseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ConstraintLayout resultItem = holder.findView(R.id.search_result_item);
            MLImageView resultImage = holder.findView(R.id.search_result_item_imageView);
            SearchResult result = results.get(position);
            int screenWidth = ScreenUtil.getScreenSize(activity).width;//屏幕宽度
            // Width is a third of the screen, and height keeps the image's aspect ratio. Example:
            // a 1080 px screen and a 200×300 image give 360 × (300/200) = 540 px.
            int width = screenWidth / 3, height = (int) (width * (result.height / (float) result.width));//图片高度
            ConstraintLayout.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) resultImage.getLayoutParams();
            layoutParams.height = height;//设置图片高度
            resultImage.setLayoutParams(layoutParams);//更新参数
            resultImage.setBackgroundColor(Color.WHITE);
            //加载表情,比例裁剪图片
            Glide.with(context).load(result.picUrl).error(R.drawable.load_pic_fail).centerCrop().into(resultImage);
            //点击后下载图片并交给PayManager处理
            resultImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // submit().get() blocks until the download finishes, so it runs on its own
                    // thread, and the share call is posted back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        try {
                            File file = Glide.with(activity).asFile().load(result.picUrl).submit().get();
                            activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // All three OrderView callbacks are empty, so nothing on
                                        // screen changes during or after sharing.
                                        PayManager.getShareApi(activity).shareImageByPath(file.getAbsolutePath(), new OrderView() {
                                            @Override
                                            public void showOrder(SharePlatform platform) {

                                            }

                                            @Override
                                            public void hideOrder(SharePlatform platform) {

                                            }

                                            @Override
                                            public void showMessage(String message) {

                                            }
                                        });
                                    }
                                });
                        }catch (Exception e){
                            // A failed download or share is only printed, and the tap has no other
                            // effect.
                            e.printStackTrace();
                        }
                        }
                    }).start();
                }
            });
        }

        public void appendResults(List<SearchResult> results) {
            // The old count is the index of the first new row. Example: 60 rows plus 60 new ones
            // notifies an insert at 60 of 60 items.
            int start = getItemCount();
            this.results.addAll(results);
            notifyItemRangeInserted(start, results.size());
        }
    }
}
