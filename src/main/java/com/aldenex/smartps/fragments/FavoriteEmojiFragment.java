/*
 * Lists saved favorite emoji packs from the favorites folder in a two-column staggered grid, one
 * page at a time. loadFavorites reads a page of file names on a worker thread and turns each into
 * a FavoriteInfo. On the UI thread it then either builds the adapter for the first page or appends
 * to it, and advances page each time. Loading starts only through reload; later pages come from
 * the grid's load-more listener. After the first page a broadcast receiver adds or removes single
 * items by file path. Each cell opens its pack in ShowEmojiPackageActivity, and its delete button
 * deletes the file after a confirmation dialog.
 */
package com.aldenex.smartps.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.customer.controllers.LoadingBar;
import com.customer.controllers.StrokeTextView;
import com.renbera.libs.base.BaseFragment;
import com.renbera.libs.base.BaseViewHolder;
import com.renbera.libs.beans.Size;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.aldenex.smartps.activitys.ShowEmojiPackageActivity;
import com.aldenex.smartps.callback.FileListCallback;
import com.aldenex.smartps.data.FileUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.dialog.ConfirmDialog;
import com.aldenex.smartps.javabeans.FavoriteInfo;
import com.xiaohouzi.smartps.R;

import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoriteEmojiFragment extends BaseFragment {
    private LRecyclerView recyclerView;
    private LoadingBar loadingBar;
    private FavoriteEmojiReceiver receiver;
    /**
     * Next page number to request, starting at 1. It advances after each finished load, whichever
     * page that was.
     */
    private int page = 1;
    private FavoriteEmojiAdapter adapter;
    /**
     * The grid is given this wrapper around adapter, while list changes are made and notified on
     * adapter itself.
     */
    private LRecyclerViewAdapter wrapperAdapter;

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);

        initViews(view);
    }

    private void initViews(View view) {
        loadingBar = view.findViewById(R.id.favorite_emoji_loadingBar);
        recyclerView = view.findViewById(R.id.favorite_emoji_recyclerView);

        // Two columns; onBindViewHolder sizes each cell as half the screen width to match.
        AppUtils.setupStaggeredGrid(activity, recyclerView, 2);
        recyclerView.setPullRefreshEnabled(false);
        loadingBar.setLoadNullText("暂无收藏【表情包】");
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View button) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_emoji;
    }

    private void loadFavorites() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listing and FavoriteInfo parsing run here off the UI thread; every view
                // change below goes through runOnUiThread.
                FileUtils.loadFileNamesPage(StoragePaths.FAVORITE_EMOJI_DIR, page, new FileListCallback() {
                    @Override
                    public void onFilesLoaded(List<String> fileNames, boolean hasMore) {
                        final List<FavoriteInfo> favorites = new ArrayList<>();
                        for (int i = 0; i < fileNames.size(); i++) {
                            String fileName = fileNames.get(i);
                            // File names that give no FavoriteInfo are skipped, so a page may hold
                            // fewer items than names.
                            FavoriteInfo info = FavoriteInfo.getFavoriteInfo(StoragePaths.FAVORITE_EMOJI_DIR, fileName);
                            if (info != null) {
                                favorites.add(info);
                            }
                        }
                        AppUtils.sleep(200);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 builds a new adapter or shows the empty state; later
                                // pages append to the existing adapter.
                                if (page == 1) {
                                    if (favorites.size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        loadingBar.showNoData();
                                    } else {
                                        adapter = new FavoriteEmojiAdapter(activity, favorites);
                                        wrapperAdapter = new LRecyclerViewAdapter(adapter);
                                        recyclerView.setAdapter(wrapperAdapter);
										// The load-more listener is set only when the first page
										// reports more files, so with a single page no further
										// load is requested.
										if (hasMore) {
                                        	recyclerView.setOnLoadMoreListener(new com.github.jdsjlzx.interfaces.OnLoadMoreListener() {
                                            	@Override
                                            	public void onLoadMore() {
                                                	loadFavorites();
                                            	}
                                        	});
										}
                                        loadingBar.hide();
                                    }

                                    // Registered after page 1 even when it was empty, so a later
                                    // add broadcast can fill an empty list.
                                    registerReceiver();
                                } else {
                                    // Ends the grid's load-more state before the new rows are
                                    // inserted.
                                    recyclerView.loadMoreComplete();
                                    adapter.appendItems(favorites);

                                    if (!hasMore) {
                                        // Marks the list as having no further pages once the
                                        // source reports none left.
                                        recyclerView.setNoMore(true);
                                    }
                                }
                                // E.g. after page 1 loads, page becomes 2, so the next load-more
                                // call requests page 2.
                                page++;
                            }
                        });
                    }
                });
            }
        }).start();
    }

    public void reload() {
        loadFavorites();
    }

    private void registerReceiver() {
        receiver = new FavoriteEmojiReceiver();
        IntentFilter filter = new IntentFilter();
        // Actions are compared exactly in onReceive, so senders must use these strings with the
        // same case, "Add" and "REMOVE".
        filter.addAction("Favorite_Emoji_Add");
        filter.addAction("Favorite_Emoji_REMOVE");
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // receiver is set only once registerReceiver has run, i.e. after a first page loaded.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    public class FavoriteEmojiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filePath extra holds a path; only its last name part is used to rebuild the
            // FavoriteInfo from the favorites folder.
            String fileName = intent.getStringExtra("filePath");

            File file = new File(fileName);
            DebugLog.printTag(action + "-广播----------->" + fileName);
            FavoriteInfo favoriteInfo = FavoriteInfo.getFavoriteInfo(StoragePaths.FAVORITE_EMOJI_DIR, file.getName());
            if ("Favorite_Emoji_Add".equals(action)) {
                // An add before any adapter exists, e.g. after an empty first page, creates a
                // one-item adapter and attaches it.
                if (adapter == null) {
                    List<FavoriteInfo> items = new ArrayList<>();
                    items.add(favoriteInfo);
                    adapter = new FavoriteEmojiAdapter(activity, items);
                    wrapperAdapter = new LRecyclerViewAdapter(adapter);
                    recyclerView.setAdapter(wrapperAdapter);
                } else {
                    adapter.addItem(favoriteInfo);
                }

                recyclerView.setVisibility(View.VISIBLE);
                loadingBar.hide();
            } else if ("Favorite_Emoji_REMOVE".equals(action)) {
                // List removal matches by FavoriteInfo.equals, so the rebuilt object must compare
                // equal to the listed one for a row to go.
                adapter.removeItem(favoriteInfo);
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    loadingBar.showNoData();
                }
            }
        }
    }

    /**
     * Keeps the list it is given, not a copy, so appendItems and addItem also grow the caller's
     * list.
     */
    public class FavoriteEmojiAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Activity activity;
        private List<FavoriteInfo> items;

        public FavoriteEmojiAdapter(Activity activity, List<FavoriteInfo> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout attributes on the item's XML root are not
            // applied.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.favorite_listview_item, null);
            return new BaseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final ConstraintLayout mainLayout = holder.findView(R.id.favorite_main_layout);
            final ImageView imageView = holder.findView(R.id.favorite_listview_item_imageView);
            final StrokeTextView titleView = holder.findView(R.id.favorite_listview_item_title);
            ImageButton deleteButton = holder.findView(R.id.favorite_listview_item_delete);
            final FavoriteInfo info = items.get(position);

            int screenWidth = ScreenUtil.getScreenSize(activity).width;
            // Each cell is half the screen wide and keeps the image's aspect ratio, e.g. screen
            // 1080 and a 400 by 300 image give 540 by 405. info.size.width must be nonzero for
            // this integer division.
            int newWidth = screenWidth / 2;
            int newHeight = newWidth * info.size.height / info.size.width;

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            params.height = newHeight;
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.WHITE);


            Glide.with(activity).load(info.imageUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The title is set only once the image has loaded, so after a failed load the
                    // cell keeps whatever text it already had. Returning false lets Glide put the
                    // image into the view as usual.
                    titleView.setText(info.name);
                    return false;
                }
            }).into(imageView);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity's decor view is the root the confirmation dialog is shown
                    // against.
                    confirmDelete(activity.getWindow().getDecorView(), info);
                }
            });

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ShowEmojiPackageActivity.class);
                    // url is sent empty; the screen gets imageUrl, title and count instead.
                    intent.putExtra("url", "");
                    // the parts of the name the pack was saved under, so the screen finds its file
                    intent.putExtra("imageUrl", info.imageUrl);
                    intent.putExtra("title", info.name);
                    intent.putExtra("count", info.count);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void appendItems(List<FavoriteInfo> infos) {
            // New rows are notified from the old end, e.g. 10 items plus 5 new ones notify
            // positions 10 to 14.
            int start = getItemCount();
            items.addAll(infos);
            notifyItemRangeInserted(start, infos.size());
        }

        public void addItem(FavoriteInfo info) {
            int start = getItemCount();
            items.add(info);
            notifyItemInserted(start);
        }

        public void removeItem(FavoriteInfo info) {
            // Removes the first equal item. If none matches the list is unchanged, but the whole
            // grid is still redrawn.
            items.remove(info);
            notifyDataSetChanged();
        }

        private void confirmDelete(View rootView, final FavoriteInfo info) {
            ConfirmDialog.show(activity, "确定要删除【" + info.name + "】表情包？", rootView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is removed whatever delete returns.
                    new File(info.filePath).delete();
                    removeItem(info);
                    // Shows the same empty state as the receiver's remove path once the last row
                    // is gone.
                    if (getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        loadingBar.showNoData();
                    }

                }

            }, null);
        }
    }
}
