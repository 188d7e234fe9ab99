/*
 * Shows one emoji package and lets the user favorite it or share single images from it. The cover
 * is loaded first from the intent's imageUrl, because its pixel size forms part of cachedFilePath;
 * only after that does loadEmojiDetail run. The detail is read on a worker thread, from the JSON
 * file at that path if it exists and otherwise by fetching packageUrl, then shown in a grid with a
 * header. The header button writes or deletes that same file to toggle the favorite and broadcasts
 * the change. Tapping an image downloads it through Glide and hands the file to the share API.
 */
package com.aldenex.smartps.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.customer.controllers.LoadingBar;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.base.BaseViewHolder;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evlalor.info.ImageInfo;
import com.aldenex.smartps.data.JsonUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.javabeans.EmojiDetailInfo;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.util.ScreenUtil;
import app.util.AppUtils;
import app.util.loader.ContentLoader;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.share.model.SharePlatform;

import java.io.File;
import java.util.List;

/**
 * 显示表情包,以及收藏表情包
 */
public class ShowEmojiPackageActivity extends BaseActivity {

    /**
     * Page fetched and parsed when no JSON file exists at cachedFilePath; read from the intent's
     * "url" extra.
     */
    private String packageUrl;
    private LoadingBar loadingBar;
    private LRecyclerView recyclerView;
    private EmojiAdapter emojiAdapter;
    private LRecyclerViewAdapter adapter;
    /**
     * Null until the cover has loaded. The same path serves as the favorite marker and as the
     * detail cache, so loadEmojiDetail, bindHeader and the reload listener all depend on it being
     * set first.
     */
    private String cachedFilePath;
    /**
     * Assigned on the worker thread in loadEmojiDetail and read afterwards inside the
     * runOnUiThread block that thread posts.
     */
    private EmojiDetailInfo detailInfo;
    /**
     * Set in onDestroy so that a detail load still running when the activity closes posts no UI
     * work.
     */
    private boolean destroyed;
    /**
     * Built by bindHeader and then attached by loadEmojiDetail through addHeaderView.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_emoji_package);
        initData();
    }

    /**
     * The label is the only favorite state the click handler reads, so it is always recomputed
     * from whether the file exists rather than toggled.
     */
    private void updateFavoriteButton(Button button, File cacheFile) {
        button.setText(cacheFile.exists() ? "已收藏" : "收藏");
    }

    /**
     * Needs a non-empty imageInfoList because of get(0); loadEmojiDetail calls this only after
     * checking size() > 0. Also needs cachedFilePath to be set.
     */
    private void bindHeader(EmojiDetailInfo detailInfo) {
        headerView = LayoutInflater.from(activity).inflate(R.layout.emoji_package_detail_header, null);
        ImageView imageView = headerView.findViewById(R.id.emoji_package_detail_header_iamgeView);
        TextView titleView = headerView.findViewById(R.id.emoji_package_detail_header_title);
        TextView countView = headerView.findViewById(R.id.emoji_package_detail_header_count);
        TextView descriptionView = headerView.findViewById(R.id.emoji_package_detail_header_description);
        final Button button = headerView.findViewById(R.id.emoji_package_detail_header_favorite_button);

        // set cover
        int size = ScreenUtil.getScreenSize(activity).width / 2 - ScreenUtil.dpToPx(activity, 8);
        // The cover is square, half the screen width minus 8dp. On a 1080px-wide screen where 8dp
        // is 24px, that gives 540 − 24 = 516px on each side.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);

        // The header shows the first image's name as its cover, not the imageUrl extra used to
        // build the cache path.
        String cover = detailInfo.imageInfoList.get(0).name;
        Glide.with(activity)
                .load(cover)
                .error(R.drawable.load_pic_fail)
                .fitCenter()
                .into(imageView);

        titleView.setText(detailInfo.title);
        countView.setText(detailInfo.count + "张");
        descriptionView.setText(detailInfo.description);

        final EmojiDetailInfo detail = detailInfo;
        final File cacheFile = new File(cachedFilePath);
        updateFavoriteButton(button, cacheFile);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast;
                // The action is chosen from the current label. "收藏" means no file exists yet, so
                // this branch saves the file; any other label deletes it.
                if (button.getText().toString().equals("收藏")) {
                    // Writes to the file loadEmojiDetail checks first, so after favoriting, later
                    // visits read the detail from this file instead of the network.
                    JsonUtils.writeJson(detail, cachedFilePath); // 缓存文件
                    sendActionBroadcast("Favorite_Emoji_Add");
                    toast = Toast.makeText(activity, "收藏成功", Toast.LENGTH_LONG);
                } else {
                    // The boolean result is ignored. updateFavoriteButton checks the file again
                    // afterwards, so the label follows what is actually on disk.
                    cacheFile.delete();
                    sendActionBroadcast("Favorite_Emoji_REMOVE");
                    toast = Toast.makeText(activity, "取消收藏", Toast.LENGTH_LONG);
                }
                toast.show();
                updateFavoriteButton(button, cacheFile);
            }
        });
    }

    /**
     * Sends an implicit broadcast that carries the favorite file's path under "filePath".
     */
    private void sendActionBroadcast(String action) {
        Intent intent = new Intent();
        intent.putExtra("filePath", cachedFilePath);
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * Uses submit() with no target, only the listener. Glide may call the listener off the main
     * thread, so both callbacks post their UI work with runOnUiThread. Returning false leaves
     * Glide's own result handling in place.
     */
    private void loadCoverAndCache(final String imageUrl, final String title, final String count) {
        Glide.with(activity)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingBar.onLoadFailed();
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 缓存文件名：标题$封面地址$宽*高$数量
                        String fileName = title + "$" + imageUrl
                                + "$" + resource.getIntrinsicWidth() + "*" + resource.getIntrinsicHeight()
                                + "$" + count;
                        // For example, title "cat", cover URL U, a 200×100 drawable and count "9"
                        // give "cat$U$200*100$9". This is URL-encoded and appended to the
                        // favorites directory, so reopening the same package with the same cover
                        // size produces the same path.
                        fileName = StoragePaths.FAVORITE_EMOJI_DIR + AppUtils.urlEncode(fileName);
                        // Assigned before loadEmojiDetail is posted, which reads it immediately.
                        cachedFilePath = fileName;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadEmojiDetail();
                            }
                        });
                        return false;
                    }
                }).submit();
    }

    /**
     * initViews must run before loadCoverAndCache, because a failed cover load calls
     * loadingBar.onLoadFailed().
     */
    private void initData() {
        clearNavigationClickListener();
        packageUrl = getIntent().getStringExtra("url");
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        final String title = getIntent().getStringExtra("title");
        final String count = getIntent().getStringExtra("count");
        setTitle(title);
        initViews();

        loadCoverAndCache(imageUrl, title, count);
    }

    private void initViews() {
        loadingBar = findViewById(R.id.show_emoji_package_LoadingBar);
        recyclerView = findViewById(R.id.show_emoji_package_recyclerView);
        // The 3 here matches the division by 3 in EmojiAdapter's item width.
        AppUtils.setupStaggeredGrid(activity, recyclerView, 3);
        // There is nothing to refresh after the first load, so pull-to-refresh is turned off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHasFixedSize(true);

        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View view) {
                // Without the cover's size there is no cache path yet, so the cover is loaded again.
                if (cachedFilePath == null) {
                    loadCoverAndCache(getIntent().getStringExtra("imageUrl"), getIntent().getStringExtra("title"), getIntent().getStringExtra("count"));
                } else {
                    loadEmojiDetail();
                }
            }
        });
    }

    /**
     * File and network I/O run on a new thread. Precondition: cachedFilePath is non-null, which
     * both callers ensure.
     */
    private void loadEmojiDetail() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 缓存优先
                File cacheFile = new File(cachedFilePath);
                // A favorited package always loads from its saved JSON file rather than from
                // packageUrl.
                if (cacheFile.exists()) {
                    detailInfo = JsonUtils.readJson(cachedFilePath, EmojiDetailInfo.class);
                } else {
                    // 解析服务器
                    String content = ContentLoader.load(packageUrl);
                    // Any result without images is treated as a failure by the size check below.
                    detailInfo = EmojiDetailInfo.getEmojiDetailInfo(activity, content);
                }
                // Checked once, after the slow load, so a closed activity gets no adapter or
                // header set on it.
                if (destroyed) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list shows the failure state, from which the reload listener
                        // can retry. The check also protects bindHeader's get(0).
                        if (detailInfo.imageInfoList.size() > 0) {
                            emojiAdapter = new EmojiAdapter(activity, detailInfo.imageInfoList);
                            // The adapter is wrapped in LRecyclerViewAdapter so the header can sit
                            // above the items. The header is added before setAdapter.
                            adapter = new LRecyclerViewAdapter(emojiAdapter);
                            bindHeader(detailInfo);
                            adapter.addHeaderView(headerView);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLoadMoreEnabled(false);
                            loadingBar.hide();
                        } else {
                            loadingBar.onLoadFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Grid of emoji images. Each cell's height follows that image's aspect ratio, and a tap shares
     * the image as a downloaded file.
     */
    public class EmojiAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private List<ImageInfo> imageInfos;
        private Activity context;

        public EmojiAdapter(Activity context, List<ImageInfo> imageInfos) {
            this.context = context;
            this.imageInfos = imageInfos;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.emoji_package_detail_item, null);
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ImageView imageView = holder.findView(R.id.emoji_package_detail_item_iamgeView);

            final ImageInfo imageInfo = imageInfos.get(position);
            // Three columns across the screen width minus 32dp, with the height scaled by
            // height/width. For a 1080px screen where 32dp is 96px, each cell is 328px wide, and a
            // 200×100 image gets a height of 164px.
            int width = (ScreenUtil.getScreenSize(context).width - ScreenUtil.dpToPx(context, 32))/3;
            int height = (int) (width * ((float) imageInfo.height / (float) imageInfo.width));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.WHITE);
            final String imageUrl = imageInfo.name;
            Glide.with(context)
                    .load(imageUrl)
                    .error(R.drawable.load_pic_fail)
                    .fitCenter()
                    .into(imageView);
            // The download runs on its own thread because submit().get() blocks until the file is
            // ready.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // asFile() resolves to a local file for the URL, which is what
                                // shareImageByPath needs.
                                final File imageFile = Glide.with(context).asFile().load(imageUrl).submit().get();
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Sharing must start on the UI thread. The OrderView
                                        // callbacks are left empty.
                                        PayManager.getShareApi(context).shareImageByPath(imageFile.getAbsolutePath(), new OrderView() {
                                            @Override
                                            public void showOrder(SharePlatform sharePlatform) {

                                            }

                                            @Override
                                            public void hideOrder(SharePlatform sharePlatform) {

                                            }

                                            @Override
                                            public void showMessage(String msg) {

                                            }
                                        });
                                    }
                                });
                            } catch (Exception e) {
                                // A failed download is logged and the user is told.
                                e.printStackTrace();
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is the one from detailInfo; the header is counted separately by
            // LRecyclerViewAdapter.
            return imageInfos.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by the worker thread in loadEmojiDetail.
        destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume calls are paired across onPause and onResume.
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }
}
