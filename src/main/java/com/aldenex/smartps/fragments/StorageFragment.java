/*
 * Shows the image files saved in the pictures folder as a two-column staggered grid that pages in
 * more files on scroll. loadData reads one page of file names on a worker thread and turns them
 * into StorageInfo items. On the UI thread it then either builds the adapter (first page) or
 * appends to it, and advances page. After the first page, StorageReceiver is registered to add or
 * remove single tiles when a "Storage_Add" or "Storage_Remove" broadcast names a file path. The
 * adapter, grid and loading bar are shared by the loader, the receiver and the delete handler, and
 * each of them toggles the grid against the no-data view.
 */
package com.aldenex.smartps.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.aldenex.smartps.callback.FileListCallback;
import com.aldenex.smartps.data.FileUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.dialog.ConfirmDialog;
import com.aldenex.smartps.javabeans.StorageInfo;
import com.xiaohouzi.smartps.R;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ScreenUtil;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.share.model.SharePlatform;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageFragment extends BaseFragment {
    private LoadingBar loadingBar;
    private LRecyclerView recyclerView;
    private StorageAdapter adapter;
    private LRecyclerViewAdapter wrapAdapter;
    private StorageReceiver storageReceiver;


    /**
     * 1-based page index passed to FileUtils.loadFileNamesPage; page 1 builds a fresh adapter and
     * later pages append. It is incremented on the UI thread after each page is applied, so a
     * load-more call reads the next page.
     */
    private int page = 1;

    @Override
    protected void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        initViews(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_storage;
    }

    private void initViews(View rootView) {
        loadingBar = rootView.findViewById(R.id.stroage_loadingBar);
        recyclerView = rootView.findViewById(R.id.stroage_recyclerView);
        // Two columns, matching the half-screen tile width computed in onBindViewHolder.
        AppUtils.setupStaggeredGrid(activity, recyclerView, 2);
        // Only load-more paging is used; pull-to-refresh is turned off.
        recyclerView.setPullRefreshEnabled(false);
        loadingBar.setLoadNullText("暂无收藏【图片】");
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View v) {

            }
        });
    }

    /**
     * Loads at the current page value; page is not reset here, so the first call loads page 1 and
     * builds the adapter.
     */
    public void reload() {
        loadData();
        DebugLog.printTag("StorageFragment------->1");
    }

    private void loadData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Items are built on this worker thread; only adapter and view changes are posted
                // to the UI thread.
                FileUtils.loadFileNamesPage(StoragePaths.PS_PICTURES_DIR, page, new FileListCallback() {
                    @Override
                    public void onFilesLoaded(List<String> fileNames, boolean hasMore) {
                        final List<StorageInfo> items = new ArrayList<>();
                        for (int i=0; i< fileNames.size(); i++) {
                            String fileName = fileNames.get(i);
                            // Names for which getStorageInfo returns null are dropped, so a page
                            // can yield fewer items than file names.
                            StorageInfo item = StorageInfo.getStorageInfo(StoragePaths.PS_PICTURES_DIR, fileName);
                            if (item != null) {
                                items.add(item);
                            }
                        }
                        // Pauses the worker thread 200 ms before posting the result.
                        AppUtils.sleep(200l);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // First page: an empty result hides the grid and shows the no-data
                                // state, otherwise a new adapter is wrapped in
                                // LRecyclerViewAdapter and set on the list. The receiver is
                                // registered in both cases.
                                if (page == 1) {
                                    if (items.size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        loadingBar.showNoData();
                                    } else {

                                        adapter = new StorageAdapter(activity, items);
                                        wrapAdapter = new LRecyclerViewAdapter(adapter);
                                        recyclerView.setAdapter(wrapAdapter);
                                        // The load-more listener is attached only when the first
                                        // page reports more files; each trigger calls loadData
                                        // again with the already incremented page.
                                        if (hasMore) {
                                            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                                                @Override
                                                public void onLoadMore() {
                                                    loadData();
                                                }
                                            });
                                        }
                                        loadingBar.hide();
                                    }
                                    //初始化Adapter的时候才注册广播
                                    registerReceiver();
                                } else {
                                    // Later pages end the load-more indicator and append items at
                                    // the end. Once hasMore is false the list is marked as having
                                    // no more data, e.g. page 3 returning hasMore=false ends
                                    // paging.
                                    recyclerView.loadMoreComplete();
                                    adapter.addItems(items);
                                    if (!hasMore) {
                                        recyclerView.setNoMore(true);
                                    }
                                }
                                // Runs after both branches, so the next loadData call asks for the
                                // next page even when page 1 was empty.
                                page++;
                            }
                        });
                    }
                });
            }
        }).start();
    }


    /**
     * Binds StorageInfo items to tiles; the list passed to the constructor is kept and changed
     * directly by addItems, addItem and removeItem.
     */
    public class StorageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Activity activity;
        private List<StorageInfo> items;

        public StorageAdapter(Activity activity, List<StorageInfo> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(activity).inflate(R.layout.favorite_listview_item, null);
            return new BaseViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ConstraintLayout mainLayout = holder.findView(R.id.favorite_main_layout);
            final ImageView pictureItem = holder.findView(R.id.favorite_listview_item_imageView);
            final StrokeTextView pictureMark = holder.findView(R.id.favorite_listview_item_title);
            ImageButton deleteBtn = holder.findView(R.id.favorite_listview_item_delete);

            final StorageInfo info = items.get(position);


            // Tile width is half the screen width and height keeps the image's aspect ratio.
            // Example: a 1080 px screen gives width 540, and an 800x1200 image gives height
            // 540*1200/800 = 810. Multiplying before dividing keeps integer precision, and the
            // result is truncated.
            int width = ScreenUtil.getScreenSize(activity).width / 2;
            int height = width * info.size.height / info.size.width;

            //调整图片的大小，根据宽，按原有比例
            android.support.constraint.ConstraintLayout.LayoutParams params = (android.support.constraint.ConstraintLayout.LayoutParams) pictureItem.getLayoutParams();
            params.height = height;
            pictureItem.setLayoutParams(params);

            pictureItem.setBackgroundColor(Color.WHITE);
            // Loads the file asynchronously. The title is set only once the image is ready, so a
            // failed load leaves the title text unchanged. Both listener methods return false, so
            // Glide still updates the ImageView itself.
            Glide.with(activity).load(new File(info.filePath)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    pictureMark.setText(info.title);
                    return false;
                }
            }).into(pictureItem);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the window's decor view to the confirm dialog.
                    showDeleteDialog(activity.getWindow().getDecorView(), info);
                }
            });

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Glide's submit().get() blocks until the bitmap is decoded, so it runs on a
                    // new thread, and the share call is posted back to the UI thread. Any
                    // exception, including interruption, is only printed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = Glide.with(activity).asBitmap().load(info.filePath).submit().get();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The OrderView callbacks are empty, so share results do
                                        // not affect this list.
                                        PayManager.getShareApi(activity).shareBitmap(bitmap, new OrderView() {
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
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * On confirm, deletes the file from disk, removes the item from the list, and shows the
         * no-data state if it was the last one. The cancel action is null.
         */
        private void showDeleteDialog(View decorView, final StorageInfo info) {
            ConfirmDialog.show(activity, "", decorView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new File(info.filePath).delete();
                    removeItem(info);
                    if (getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        loadingBar.showNoData();
                    }
                }
            }, null);
        }
        /**
         * Removes the first element equal to item by equals; if none matches, nothing is removed
         * but the whole list is still refreshed.
         */
        public void removeItem(StorageInfo item) {
            items.remove(item);
            notifyDataSetChanged();
        }

        /**
         * The inserted range starts at the old count. With 10 items and 6 new ones, positions 10
         * to 15 are notified.
         */
        public void addItems(List<StorageInfo> newItems) {
            int begin = getItemCount();
            items.addAll(newItems);
            notifyItemRangeInserted(begin, newItems.size());
        }

        /**
         * Appends one item and notifies only its position, which is the old count.
         */
        public void addItem(StorageInfo info) {
            int begin = getItemCount();
            items.add(info);
            notifyItemInserted(begin);
        }
    }


    /**
     * 接收广播，处理Adapter的显示
     */
    public class StorageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String filepath = intent.getStringExtra("filePath");
            // Broadcasts without a "filePath" extra are ignored.
            if (filepath == null) {
                return;
            }
            File file = new File(filepath);


            // Only the file name is used for lookup; the directory part of the broadcast path is
            // dropped in favour of the pictures folder.
            DebugLog.printTag(action + "" + filepath);
            //收藏夹的数据以文件名查找
            StorageInfo item = StorageInfo.getStorageInfo(StoragePaths.PS_PICTURES_DIR, file.getName());

            // Add creates the adapter when no page has built one yet, for example when page 1 was
            // empty. Otherwise it appends. Either way the grid is shown and the loading bar
            // hidden.
            if ("Storage_Add".equals(action) && item != null) {
                //如果是收藏，那么添加进去；
                if (adapter == null) {
                    List<StorageInfo> list = new ArrayList<>();
                    list.add(item);
                    adapter = new StorageAdapter(activity, list);
                    wrapAdapter = new LRecyclerViewAdapter(adapter);
                    recyclerView.setAdapter(wrapAdapter);
                } else {
                    adapter.addItem(item);
                }
                recyclerView.setVisibility(View.VISIBLE);
                loadingBar.hide();
            } else if ("Storage_Remove".equals(action) && item != null && adapter != null) {
                adapter.removeItem(item);
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    loadingBar.showNoData();
                }
            }
        }
    }

    /**
     * Called from the first-page branch of loadData. The filter matches the two action strings the
     * receiver checks.
     */
    private void registerReceiver() {
        //注册广播
        storageReceiver = new StorageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Storage_Add");
        intentFilter.addAction("Storage_Remove");
        activity.registerReceiver(storageReceiver, intentFilter);
    }

    /**
     * Unregisters only if registerReceiver ran, since storageReceiver stays null until the first
     * page has loaded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storageReceiver != null) {
            activity.unregisterReceiver(storageReceiver);
        }
    }

}
