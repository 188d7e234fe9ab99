/*
 * Shows the materials under one title passed in the "title" argument: a list of category folders
 * and a staggered grid of images for the chosen folder. The grid is first filled with folder 0 a
 * short while after the view is created. Tapping a folder reloads the grid in place through
 * updateImages and moves the highlight. Tapping an image resolves it, on a worker thread, to a
 * local file in the external cache by downloading a web URL or copying a bundled asset, then
 * passes that path to DiyMakerActivity.returnFile so the picker closes with it.
 */
package com.evlalor.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.HttpUtils;
import app.util.ScreenUtil;
import app.resource.ColorIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.renbera.libs.base.BaseFragment;
import com.renbera.libs.base.ViewUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evlalor.info.AppInfo;
import com.evlalor.info.MaterialInfo;
import com.evlalor.info.Result;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends BaseFragment {
    private ListView categoryListView;
    private CategoryAdapter categoryAdapter;

    private LRecyclerView recyclerView;
    private ImageAdapter imageAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;

    /**
     * Title from the fragment arguments, which forms the top level of every image path.
     */
    private String category;

    /**
     * Builds the result list for the folder at position. Each Result from MaterialInfo gets its
     * url set to artUrl + category + "/" + folder + "/" + name; for example, category "A", folder
     * "01-B" and name "x.png" give artUrl followed by "A/01-B/x.png". The Result objects are
     * changed in place and collected into a fresh list.
     */
    private List<Result> loadResults(final int position, final String category) {
        final List<Result> resultList = new ArrayList<>();
        final String folder = categoryAdapter.getCategory(position);
        final List<Result> filenames = MaterialInfo.getFilenameList(activity, category, folder);
        for (int i = 0; i < filenames.size(); ++i) {
            final Result result = filenames.get(i);
            result.url = AppInfo.getAppInfo().artUrl + category + "/" + folder + "/" + result.name;
            resultList.add(result);
        }
        return resultList;
    }

    private void setupViews(final View contentView) {
        // The arguments must carry "title", as DiyMakerPagerAdapter.getItem sets it.
        category = getArguments().getString("title");

        categoryListView = contentView.findViewById(ViewIds.category_listView);
        recyclerView = contentView.findViewById(ViewIds.category_recyclerView);

        final List<String> categories = MaterialInfo.getCategoryList(activity, category);
        categoryAdapter = new CategoryAdapter(activity, categories);
        categoryListView.setAdapter(categoryAdapter);

        //setup recyclerView
        AppUtils.setupStaggeredGrid(activity, recyclerView, 2);
        // All results of a folder arrive in one call, so pull-refresh is off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // There is nothing further to fetch, so any load-more request only marks the list
                // as complete.
                recyclerView.setNoMore(true);
            }
        });

        // Adapter creation is delayed by 100ms and loads folder 0, which matches CategoryAdapter's
        // default highlight of position 0.
        handler.postDelayed(new Runnable() {
            public void run() {
                imageAdapter = new ImageAdapter(activity, loadResults(0, category));
                lRecyclerAdapter = new LRecyclerViewAdapter(imageAdapter);
                recyclerView.setAdapter(lRecyclerAdapter);
            }
        }, 100);
    }

    private void initViews(final View contentView) {
        setupViews(contentView);
    }

    @Override
    protected void onContentViewCreated(final View contentView) {
        super.onContentViewCreated(contentView);
        initViews(contentView);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_material;
    }

    public class CategoryAdapter extends BaseAdapter {
        private Context context;
        private List<String> categories;

        /**
         * Index of the highlighted row, starting at 0 to match the initial grid content.
         */
        private int selectedPosition;

        public CategoryAdapter(final Context context, final List<String> categories) {
            this.context = context;
            this.categories = categories;
        }

        public String getCategory(final int position) {
            // Also asks the list to redraw before returning the folder name.
            notifyDataSetChanged();
            return categories.get(position);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            }

            // Strips every digits-and-dash run from the shown name, so "01-Flowers" shows as
            // "Flowers", while the full name is still used as the folder.
            final String name = categories.get(position).replaceAll("\\d+-", "");
            final TextView textView = ViewUtils.findCachedView(convertView, android.R.id.text1);
            textView.setTextSize(12);
            textView.setText(name);
            // Only the selected row gets the orange background. Every other row is set to
            // transparent, so a recycled view never keeps an old highlight.
            textView.setBackgroundResource(selectedPosition == position ? ColorIds.orange : ColorIds.transparent);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection, grid refresh and list redraw happen together, so the highlighted
                    // row and the grid contents change at the same time.
                    selectedPosition = position;
                    final List<Result> results = loadResults(position, category);
                    imageAdapter.updateImages(results);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        private Activity activity;
        private List<Result> images;

        public ImageAdapter(final Activity activity, final List<Result> images) {
            this.activity = activity;
            this.images = images;
        }

        private int getImageWidth() {
            // Each cell is half of 240dp, that is 120dp, in pixels.
            return ScreenUtil.dpToPx(activity, 240) / 2;
        }

        /**
         * RecyclerView的item的数目
         */
        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(LayoutIds.material_image_item, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            final Result result = images.get(position);
            final String url = result.url;
            final int width = getImageWidth();
            // Keeps the image's aspect ratio using integer math: a 300px cell for a 600x800 image
            // gets a height of 400px.
            final int height = width * result.height / result.width;
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();
            params.height = height;
            holder.imageView.setLayoutParams(params);
            holder.imageView.setBackgroundColor(Color.WHITE);
            Glide.with(activity).load(url).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Asset URLs lose their prefix and become asset-relative paths,
                                // while web URLs pass through unchanged.
                                final String assetPath = result.url.replace("file:///android_asset/", "");
                                // The file name is the path's hashCode, so the same image URL
                                // always maps to the same cache file and later taps reuse it.
                                final String cachePath = activity.getExternalCacheDir() + File.separator + assetPath.hashCode();
                                // Web URLs are downloaded and anything else is copied from assets.
                                // Both steps are skipped when the cache file already exists.
                                if (!new File(cachePath).exists() && result.url.startsWith("http")) {
                                    HttpUtils.download(result.url, cachePath, null, null, null, null);
                                } else if (!new File(cachePath).exists()) {
                                    AppUtils.copyAssetToFile(activity, assetPath, cachePath);
                                }

                                // A fragment detached while this thread ran has no activity, and
                                // the result is then dropped.
                                if (getActivity() != null) {
                                    ((DiyMakerActivity) getActivity()).returnFile(cachePath);
                                }
                            } catch (Exception e) {
                                // Any download or copy failure is only logged, and the picker
                                // stays open.
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = ViewUtils.findCachedView(itemView, ViewIds.recylerView_item_imageView);
            }
        }

        public void updateImages(final List<Result> images) {
            // Clears and refills the adapter's own list instead of swapping it, so the list the
            // adapter was built with stays the one shown.
            this.images.clear();
            this.images.addAll(images);
            notifyDataSetChanged();

            // Jumps back to the top so a newly chosen folder starts from its first image.
            recyclerView.scrollToPosition(0);
        }
    }
}
