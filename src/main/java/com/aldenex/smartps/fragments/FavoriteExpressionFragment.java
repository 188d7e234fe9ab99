/*
 * Lists saved expression images page by page in a two-column grid. reload starts loadData, which
 * lists one page of file names on a new thread, turns each name into a FavoriteExpressionInfo and
 * hands the list to the UI thread. There, page 1 either shows the empty state or builds a new
 * ExpressionAdapter, and later pages are appended to that adapter; page is then advanced.
 * ExpressionAdapter owns the shown list, sizes each cell from the image's aspect ratio, deletes
 * after a ConfirmDialog and shares the image on tap.
 */
package com.aldenex.smartps.fragments;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.customer.controllers.LoadingBar;
import com.customer.controllers.StrokeTextView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.renbera.libs.base.BaseFragment;
import com.renbera.libs.base.BaseViewHolder;
import com.aldenex.smartps.callback.FileListCallback;
import com.aldenex.smartps.data.FileUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.dialog.ConfirmDialog;
import com.aldenex.smartps.javabeans.FavoriteExpressionInfo;
import com.xiaohouzi.smartps.R;

import app.pay.callback.OrderView;
import app.pay2.PayManager;
import app.share.model.SharePlatform;
import app.util.AppUtils;
import app.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏表情：EXPRESSION_DIR 里保存的表情，一次一页；点一下以表情分享，可删除
 */
public class FavoriteExpressionFragment extends BaseFragment {
    private LoadingBar loadingBar;
    private LRecyclerView recyclerView;
    private ExpressionAdapter adapter;
    /**
     * This is the page the next loadData requests. It starts at 1, and only the UI-thread callback
     * moves it on, once per delivered page, even an empty one.
     */
    private int page = 1;

    @Override
    protected void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        loadingBar = rootView.findViewById(R.id.stroage_loadingBar);
        recyclerView = rootView.findViewById(R.id.stroage_recyclerView);
        AppUtils.setupStaggeredGrid(activity, recyclerView, 2);
        // With pull-to-refresh off, the list only changes through load-more and deletes.
        recyclerView.setPullRefreshEnabled(false);
        loadingBar.setLoadNullText("暂无收藏【表情】");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_storage;
    }

    /**
     * page is not reset here, so calling reload again asks for the page after the last one
     * delivered.
     */
    public void reload() {
        loadData();
    }

    private void loadData() {
        // Listing files and parsing their info happen off the main thread; all view work waits for
        // runOnUiThread below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.loadFileNamesPage(StoragePaths.EXPRESSION_DIR, page, new FileListCallback() {
                    @Override
                    public void onFilesLoaded(List<String> fileNames, final boolean hasMore) {
                        final List<FavoriteExpressionInfo> items = new ArrayList<>();
                        for (String fileName : fileNames) {
                            FavoriteExpressionInfo item = FavoriteExpressionInfo.getFavoriteExpressionInfo(StoragePaths.EXPRESSION_DIR, fileName);
                            // Names for which getFavoriteExpressionInfo returns null are dropped,
                            // so a page can show fewer items than file names, or none at all.
                            if (item != null) {
                                items.add(item);
                            }
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // page is read and advanced only here on the UI thread, where it
                                // decides between building the list and appending to it.
                                if (page == 1) {
                                    if (items.size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        loadingBar.showNoData();
                                    } else {
                                        adapter = new ExpressionAdapter(items);
                                        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
                                        if (hasMore) {
                                            // The load-more listener is attached only when page 1
                                            // reports more, so a single-page folder never calls
                                            // loadData again on scroll.
                                            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                                                @Override
                                                public void onLoadMore() {
                                                    loadData();
                                                }
                                            });
                                        }
                                        loadingBar.hide();
                                    }
                                } else {
                                    // Ends the footer's loading state and appends the page; after
                                    // the last page, the list is marked as having no more.
                                    recyclerView.loadMoreComplete();
                                    adapter.addItems(items);
                                    if (!hasMore) {
                                        recyclerView.setNoMore(true);
                                    }
                                }
                                // For example, after page 1 is shown, page becomes 2, and the next
                                // load-more requests page 2.
                                page++;
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Works in place on the list it is given: deletes remove from it and addItems appends to it.
     */
    public class ExpressionAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<FavoriteExpressionInfo> items;

        public ExpressionAdapter(List<FavoriteExpressionInfo> items) {
            this.items = items;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.favorite_listview_item, null));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ImageView imageView = holder.findView(R.id.favorite_listview_item_imageView);
            StrokeTextView titleView = holder.findView(R.id.favorite_listview_item_title);
            final FavoriteExpressionInfo info = items.get(position);

            int width = ScreenUtil.getScreenSize(activity).width / 2;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // Each cell is half the screen wide and keeps the image's aspect ratio, multiplying
            // before dividing. A 400 × 300 image on a 1080 px screen gets a height of 540 × 300 /
            // 400 = 405 px.
            params.height = width * info.size.height / info.size.width;
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.WHITE);
            // The image is loaded from its local file rather than from a URL.
            Glide.with(activity).load(new File(info.filePath)).into(imageView);
            titleView.setText(info.name);

            holder.findView(R.id.favorite_listview_item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only OK deletes; the cancel listener is null, so Cancel just closes the
                    // dialog.
                    ConfirmDialog.show(activity, "确定要删除【" + info.name + "】表情？", activity.getWindow().getDecorView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes the file, drops the entry and redraws every row. When the
                            // last entry is gone, the grid is hidden and the empty text is shown.
                            new File(info.filePath).delete();
                            items.remove(info);
                            notifyDataSetChanged();
                            if (getItemCount() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loadingBar.showNoData();
                            }
                        }
                    }, null);
                }
            });
            holder.findView(R.id.favorite_main_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap shares the image file by its path; the OrderView callbacks are empty,
                    // so nothing on this screen reacts to the share.
                    PayManager.getShareApi(activity).shareImageByPath(info.filePath, new OrderView() {
                        @Override
                        public void showOrder(SharePlatform sp) {
                        }

                        @Override
                        public void showMessage(String message) {
                        }

                        @Override
                        public void hideOrder(SharePlatform sp) {
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void addItems(List<FavoriteExpressionInfo> newItems) {
            // Only the new range is announced: with 20 items and 10 new ones, positions 20 to 29
            // are inserted.
            int begin = getItemCount();
            items.addAll(newItems);
            notifyItemRangeInserted(begin, newItems.size());
        }
    }
}
