/*
 * Lists favourite templates from FAVORITE_DIR in a two-column grid and keeps the list in step with
 * add and remove broadcasts. Loading works like the expression list: a background thread lists one
 * page of names, builds FavoriteInfo entries and hands them to the UI thread, where page 1 builds
 * the adapter through setItems and later pages are appended. FavoriteReceiver is registered only
 * after page 1 is handled, and onDestroy unregisters it. Tapping a card reopens the template from
 * its JSON file, and deleting goes through ConfirmDialog.
 */
package com.aldenex.smartps.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.aldenex.smartps.data.JsonUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.dialog.ConfirmDialog;
import com.aldenex.smartps.javabeans.FavoriteInfo;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.xiaohouzi.smartps.R;

import app.util.AppUtils;
import app.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏设计：BaseMakeActivity 收藏的模版（FAVORITE_DIR），一次一页，跟随 Favorite_Add / Favorite_REMOVE 广播
 */
public class FavoriteFragment extends BaseFragment {
    private LRecyclerView recyclerView;
    private LoadingBar loadingBar;
    private FavoriteReceiver receiver;
    /**
     * This is the next page to request; only the UI-thread callback advances it, once per
     * delivered page.
     */
    private int page = 1;
    /**
     * Stays null until page 1 brings entries or the first add broadcast arrives.
     */
    private FavoriteAdapter adapter;

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        loadingBar = view.findViewById(R.id.favorite_emoji_loadingBar);
        recyclerView = view.findViewById(R.id.favorite_emoji_recyclerView);
        AppUtils.setupStaggeredGrid(activity, recyclerView, 2);
        recyclerView.setPullRefreshEnabled(false);
        loadingBar.setLoadNullText("暂无收藏【设计】");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_emoji;
    }

    /**
     * page is kept as it is, so a second call fetches the next page rather than page 1.
     */
    public void reload() {
        loadFavorites();
    }

    private void loadFavorites() {
        // File listing and parsing stay off the main thread; views are touched only inside
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.loadFileNamesPage(StoragePaths.FAVORITE_DIR, page, new FileListCallback() {
                    @Override
                    public void onFilesLoaded(List<String> fileNames, final boolean hasMore) {
                        final List<FavoriteInfo> favorites = new ArrayList<>();
                        for (String fileName : fileNames) {
                            FavoriteInfo info = FavoriteInfo.getFavoriteInfo(StoragePaths.FAVORITE_DIR, fileName);
                            // Names that yield no FavoriteInfo are skipped, so a page may give
                            // fewer entries than names.
                            if (info != null) {
                                favorites.add(info);
                            }
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (page == 1) {
                                    if (favorites.size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        loadingBar.showNoData();
                                    } else {
                                        setItems(favorites);
                                        if (hasMore) {
                                            // Load-more is attached only when page 1 reports more;
                                            // otherwise scrolling to the end fetches nothing.
                                            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                                                @Override
                                                public void onLoadMore() {
                                                    loadFavorites();
                                                }
                                            });
                                        }
                                    }
                                    // registered after the first page, even an empty one
                                    registerReceiver();
                                } else {
                                    // Clears the footer's loading state and appends the page, then
                                    // marks the end once the last page arrives.
                                    recyclerView.loadMoreComplete();
                                    adapter.addItems(favorites);
                                    if (!hasMore) {
                                        recyclerView.setNoMore(true);
                                    }
                                }
                                // For example, after page 1 is handled, page is 2, so the next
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
     * Shared by page 1 and the first add broadcast. A fresh adapter over items replaces any
     * earlier one, and the grid is shown with the loading bar hidden.
     */
    private void setItems(List<FavoriteInfo> items) {
        adapter = new FavoriteAdapter(items);
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        recyclerView.setVisibility(View.VISIBLE);
        loadingBar.hide();
    }

    /**
     * Reached only from the page-1 branch; the filter takes exactly the two action strings that
     * the receiver checks.
     */
    private void registerReceiver() {
        receiver = new FavoriteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Favorite_Add");
        filter.addAction("Favorite_REMOVE");
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver stays null if page 1 was never delivered, and then there is nothing to
        // unregister.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * Reads adapter, so it must be called only once an adapter exists.
     */
    private void showNoDataIfEmpty() {
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            loadingBar.showNoData();
        }
    }

    /**
     * Sent by BaseMakeActivity with the favourite file in the "filePath" extra.
     */
    public class FavoriteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the file name is kept from the extra; the entry is then looked up under
            // FAVORITE_DIR by that name.
            String fileName = new File(intent.getStringExtra("filePath")).getName();
            FavoriteInfo info = FavoriteInfo.getFavoriteInfo(StoragePaths.FAVORITE_DIR, fileName);
            if ("Favorite_Add".equals(intent.getAction())) {
                // This is the first add when no list exists yet. A one-entry list goes through
                // setItems, which also shows a grid hidden by an earlier empty state.
                if (adapter == null) {
                    List<FavoriteInfo> items = new ArrayList<>();
                    items.add(info);
                    setItems(items);
                } else {
                    adapter.addItem(info);
                }
            } else if ("Favorite_REMOVE".equals(intent.getAction())) {
                // List.remove drops the first entry equal to this freshly built info, so matching
                // follows how FavoriteInfo defines equals.
                adapter.removeItem(info);
                showNoDataIfEmpty();
            }
        }
    }

    /**
     * Half the screen wide; the height follows the template's size.
     */
    public class FavoriteAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<FavoriteInfo> items;

        public FavoriteAdapter(List<FavoriteInfo> items) {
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
            final FavoriteInfo info = items.get(position);

            int width = ScreenUtil.getScreenSize(activity).width / 2;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // The cell is half the screen wide and keeps the template's aspect ratio, multiplying
            // before dividing. On a 1080 px screen, a 600 × 800 template gets 540 × 800 / 600 =
            // 720 px.
            params.height = width * info.size.height / info.size.width;
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.WHITE);
            // Unlike the expression list, the picture comes from the entry's imageUrl, while
            // filePath names the JSON file.
            Glide.with(activity).load(info.imageUrl).into(imageView);
            titleView.setText(info.name);

            holder.findView(R.id.favorite_listview_item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialog.show(activity, "确定要删除【" + info.name + "】模版？", activity.getWindow().getDecorView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes the file and the entry together, then shows the empty text
                            // if that was the last entry. Cancel passes null and only closes the
                            // dialog.
                            new File(info.filePath).delete();
                            removeItem(info);
                            showNoDataIfEmpty();
                        }
                    }, null);
                }
            });
            // The card's JSON file is parsed into a MakeFileInfo and passed to
            // openMakePictureItem.
            holder.findView(R.id.favorite_main_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the file holds the template as BaseMakeActivity saved it
                    MakeFileInfo.openMakePictureItem(activity, JsonUtils.readJson(info.filePath, MakeFileInfo.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void addItems(List<FavoriteInfo> infos) {
            // Only the appended range is announced: 10 entries after 20 existing ones insert
            // positions 20 to 29.
            int start = getItemCount();
            items.addAll(infos);
            notifyItemRangeInserted(start, infos.size());
        }

        public void addItem(FavoriteInfo info) {
            items.add(info);
            // The new entry is always last, so only that position is announced.
            notifyItemInserted(items.size() - 1);
        }

        public void removeItem(FavoriteInfo info) {
            items.remove(info);
            // The removed entry's position is not tracked, so every row is redrawn.
            notifyDataSetChanged();
        }
    }
}
