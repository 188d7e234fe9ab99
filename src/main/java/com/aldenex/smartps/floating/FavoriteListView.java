/*
 * Lists the saved favorites from the favorite emoji folder as a two-column staggered grid in a
 * floating window, one page at a time. Creating the view binds the title bar, sets up the grid and
 * starts the first load. Each load reads a page of file names on a background thread, turns them
 * into FavoriteInfo entries and posts the result back to the UI thread. The page counter is shared
 * between the loader and that UI callback, which advances it after every load. Tapping an item
 * opens a FloatingShowPkgFace view for that pack on top of this one.
 */
package com.aldenex.smartps.floating;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.customer.controllers.LoadingBar;
import com.customer.controllers.StrokeTextView;
import com.renbera.libs.base.BaseViewHolder;
import com.renbera.libs.beans.Size;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.aldenex.smartps.callback.FileListCallback;
import com.aldenex.smartps.data.FileUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.floating.binder.FloatingViewBinder;
import com.aldenex.smartps.floating.model.FloatingView;
import com.aldenex.smartps.javabeans.FavoriteInfo;
import com.xiaohouzi.smartps.R;

import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ScreenUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListView extends FloatingView {

    /**
     * Next page to request, starting at 1. It is bumped after each load is applied on the UI
     * thread, whether or not that load found anything.
     */
    private int page = 1;

    private LRecyclerViewAdapter loadMoreWrapper;
    /**
     * Created only when the first page has entries; later pages append to it, so it stays null
     * when the folder is empty.
     */
    private FavoriteAdapter adapter;

    private LoadingBar loadingBar;
    private LRecyclerView recyclerView;

    public FavoriteListView(FloatingView parent, Size size) {
        super(parent, size);
    }

    private void loadFavorites() {
        // File access runs off the UI thread; every view change is posted back through rootView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.loadFileNamesPage(StoragePaths.FAVORITE_EMOJI_DIR, page, new FileListCallback() {
                    @Override
                    public void onFilesLoaded(List<String> nameList, boolean hasMore) {
                        final List<FavoriteInfo> dataList = new ArrayList<FavoriteInfo>();
                        for (int i = 0; i < nameList.size(); i++) {
                            String fileName = nameList.get(i);
                            // Files that FavoriteInfo cannot turn into an entry come back as null
                            // and are skipped, so a page can hold fewer entries than names.
                            FavoriteInfo favoriteInfo = FavoriteInfo.getFavoriteInfo(StoragePaths.FAVORITE_EMOJI_DIR, fileName);
                            if (favoriteInfo != null) {
                                dataList.add(favoriteInfo);
                            }
                        }

                        AppUtils.sleep(200);

                        // Views may only be touched on the UI thread, so the list is applied
                        // inside a posted runnable.
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first page decides between the empty state and building the
                                // adapter; any later page only appends.
                                if (page == 1) {
                                    if (dataList.size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        loadingBar.showNoData();
                                    } else {
                                        adapter = new FavoriteAdapter(getContext(), dataList);
                                        loadMoreWrapper = new LRecyclerViewAdapter(adapter);
                                        recyclerView.setAdapter(loadMoreWrapper);

                                        // The load-more listener is registered only when the first
                                        // page reports more, so a folder with a single page never
                                        // requests page 2.
                                        if (hasMore) {
                                            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                                                @Override
                                                public void onLoadMore() {
                                                    loadFavorites();

                                                }
                                            });
                                        }

                                        loadingBar.hide();
                                    }

                                } else {
                                    // Later pages arrive only through the load-more listener,
                                    // which is registered only after the adapter was built, so
                                    // adapter is non-null here.
                                    recyclerView.loadMoreComplete();
                                    adapter.addItems(dataList);
                                    if (!hasMore) {
                                        // Marking no more stops further load-more calls for this
                                        // list.
                                        recyclerView.setNoMore(true);
                                    }
                                }

                                // Example: the first load asks for page 1 and leaves page at 2, so
                                // the next load-more call requests page 2.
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

        // Two columns; the item width worked out in onBindViewHolder assumes the same count.
        AppUtils.setupStaggeredGrid(getContext(), recyclerView, 2);

        recyclerView.setPullRefreshEnabled(false);

        loadingBar.setLoadNullText("暂无收藏表情");
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View v) {

            }
        });

        loadData();
    }

    private void loadData() {
        loadFavorites();
    }

    public void showFavoriteList(Bundle bundle) {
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
    }


    @Override
    protected int getLayoutId() {
        return R.layout.floating_search_result_layout;
    }


    /**
     * Binds FavoriteInfo entries to grid cells. It keeps the list it was given, so addItems
     * appends to that same list.
     */
    public class FavoriteAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Context context;
        private List<FavoriteInfo> favoriteList;

        public FavoriteAdapter(Context context, List<FavoriteInfo> favoriteList) {
            this.context = context;
            this.favoriteList = favoriteList;
        }

        @Override
        public int getItemCount() {
            return favoriteList.size();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ConstraintLayout mainLayout = holder.findView(R.id.favorite_main_layout);
            ImageView favoriteItemImage = holder.findView(R.id.favorite_listview_item_imageView);
            StrokeTextView favoriteItemTitle = holder.findView(R.id.favorite_listview_item_title);
            ImageButton favoriteItemDelete = holder.findView(R.id.favorite_listview_item_delete);

            final FavoriteInfo favorite = favoriteList.get(position);

            // two columns: scale the image height to the column width
            int width = getSize().width / 2 - 4;
            // Integer math keeps the image's aspect ratio at the column width, and the stored
            // width must be non-zero. Example: a view 204 wide gives a width of 98; an image of
            // 200 by 300 gives 300 * 98 / 200 = 147, which is then converted from dp to pixels.
            int height = favorite.size.height * width / favorite.size.width;
            ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) favoriteItemImage.getLayoutParams();
            // Only the height is set; the width is left to the layout.
            imageParams.height = ScreenUtil.dpToPx(context, height);
            DebugLog.printTag(favorite.size.width + "*" + favorite.size.height + "   " + width + "" + height);
            favoriteItemImage.setLayoutParams(imageParams);
            favoriteItemImage.setBackgroundColor(Color.WHITE);
            Glide.with(context).load(favorite.imageUrl).into(favoriteItemImage);

            favoriteItemDelete.setVisibility(View.GONE);
            favoriteItemTitle.setVisibility(View.GONE);

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pack view opens as a child of this list and uses the list's own size.
                    FloatingShowPkgFace emojiPack = new FloatingShowPkgFace(FavoriteListView.this, getSize());
                    Bundle bundle = new Bundle();
                    // the parts of the name the pack was saved under, so FloatingShowPkgFace finds its file
                    bundle.putString("imageUrl", favorite.imageUrl);
                    bundle.putString("title", favorite.name);
                    bundle.putString("count", favorite.count);
                    emojiPack.show(bundle);
                }
            });
        }

        public void addItems(List<FavoriteInfo> data) {
            // The old count is taken before appending so the insert range starts at the first new
            // row. Example: 20 rows plus 10 new ones gives an insert at 20 for 10 rows.
            int oldSize = getItemCount();
            favoriteList.addAll(data);
            notifyItemRangeInserted(oldSize, data.size());
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.favorite_listview_item, null);
            return new BaseViewHolder(view);
        }
    }
}
