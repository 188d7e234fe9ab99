/*
 * Shows a finished poster from the file path in the intent and offers share, save-to-album and
 * doodle actions on it. start() opens the screen and uses up one trial use for paid designs that
 * are not free. The preview is loaded at the design's size with Glide caching turned off. When the
 * load finishes it stores bitmap, and every action checks bitmap first. In the five-cell share
 * row, positions 0 to 2 open the share API for specific platforms, 3 hands the file to a generic
 * share, and 4 saves a copy on a worker thread, then broadcasts its path.
 */
package com.aldenex.smartps.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.base.ViewUtils;
import com.renbera.libs.beans.Size;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ScreenUtil;
import app.media.BitmapOps;
import app.media.ImageSaver;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.share.model.SharePlatform;
import app.share.core.ShareImage;

import java.io.File;

/**
 * 显示设计好的海报
 */
public class ShowPictureActivity extends BaseActivity {

    /**
     * Comes from the intent's "MakeFileInfo" extra and supplies the size, title and transparency
     * flag used here.
     */
    private MakeFileInfo makeFileInfo;
    private String filePath;
    private ImageView previewView;
    private TextView tipsView;
    private GridView shareGridView;
    /**
     * Passed to every share dialog; its callbacks do nothing.
     */
    private OrderView shareListener = new OrderView() {
        @Override
        public void showOrder(SharePlatform sharePlatform) {
        }

        @Override
        public void hideOrder(SharePlatform sharePlatform) {
        }

        @Override
        public void showMessage(String s) {
        }
    };
    /**
     * Null until the preview has loaded; a debug-mode save can replace it with a resized copy.
     */
    private Bitmap bitmap;
    /**
     * Created by the save action and dismissed either when the save ends or in onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * Launches the screen with the file path and MakeFileInfo as extras, and shows the success
     * toast on the caller's context.
     */
    public static void start(Context activity, String filePath, MakeFileInfo makeFileInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, ShowPictureActivity.class);
        intent.putExtra("filePath", filePath);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MakeFileInfo", makeFileInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        Toast.makeText(activity, "设计成功", Toast.LENGTH_LONG).show();

        // A trial use is taken only for a priced design that is not limited-free, and only while
        // the counter is positive. So 3 becomes 2, and 0 stays 0.
        if (makeFileInfo.price > 0 && !makeFileInfo.limitFree) {
            //试用次数减1
            int remaining = StoragePaths.sampleMode;
            if (remaining > 0) {
                StoragePaths.sampleMode = remaining - 1;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.open_ps, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API obtained from PayManager for this activity.
        PayManager.getShareApi(activity).release();
        // A save still running dismisses its dialog later, when this window may be gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void sendActionBroadcast(String action, String filePath) {
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        intent.setAction(action);
        sendBroadcast(intent);
    }

    private void initData() {
        clearNavigationClickListener();
        setTitle("保存和分享");
        makeFileInfo = (MakeFileInfo) getIntent().getSerializableExtra("MakeFileInfo");
        filePath = getIntent().getStringExtra("filePath");
        // Its width and height are passed to override() below, so the preview bitmap is decoded at
        // the design's size.
        Size size = Size.getSize(activity, makeFileInfo.size, 0);

        shareGridView = findViewById(R.id.share_girdview);
        tipsView = findViewById(R.id.design_success_tips);
        previewView = findViewById(R.id.show_picture);

        // Skipping the memory cache and disk cache makes Glide decode the file as it is on disk
        // now, rather than an earlier cached version of the same path.
        Glide.with(activity)
                .asBitmap()
                .load(new File(filePath))
                .placeholder(R.drawable.loading_pic)
                .override(size.width, size.height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide show its default failure. bitmap stays null,
                        // so every action stays inactive.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The share row gets its 75dp height only once a bitmap exists. bitmap
                        // stays null until this runs, and sharing, saving and doodling wait for
                        // it.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shareGridView.getLayoutParams();
                        layoutParams.height = ScreenUtil.dpToPx(activity, 75);
                        shareGridView.setLayoutParams(layoutParams);
                        bitmap = resource;

                        String successTips = "恭喜！设计成功";
                        // In debug builds the tip also shows the bitmap size and the transparency
                        // flag.
                        if (DebugLog.enabled) {
                            successTips += "->"
                                    + resource.getWidth() + "x"
                                    + resource.getHeight()
                                    + " Transparent = " + makeFileInfo.isSaveTransparent;
                        }
                        tipsView.setText(successTips);
                        // Returning false lets Glide still put the bitmap into previewView.
                        return false;
                    }
                })
                .into(previewView);


        // One column per item puts all five actions in a single row.
        ShareAdapter adapter = new ShareAdapter(activity);
        shareGridView.setAdapter(adapter);
        shareGridView.setNumColumns(adapter.getCount());
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (bitmap == null) return;
                // Positions follow the order of ShareAdapter's labels: 0 WeChat, 1 Moments, 2 QQ,
                // 3 more, 4 save.
                if (position == 4) {
                    // The dialog is stored in the field so onDestroy can dismiss it if the
                    // activity closes mid-save.
                    progressDialog = ProgressDialog.show(activity, "", "正在保存...");
                    new Thread(new Runnable() {
                        public void run() {
                            // 海报保存目录
                            String postersDir = StoragePaths.PS_PICTURES_DIR;
                            // 测试阶段保存压缩图
                            if (DebugLog.enabled) {
                                // In debug builds the resized bitmap replaces the field, so later
                                // shares and doodles also use the smaller image.
                                bitmap = BitmapOps.resize(bitmap, 500);
                            }
                            // 文件格式：[日期]$[标题]$[分辨率]$
                            String fileName = "PS_" + AppUtils.formatDate("yyyyMMdd_HHmmss")
                                    + "$" + makeFileInfo.title
                                    + "$" + makeFileInfo.size.toSize()
                                    + "$";
                            // 编码
                            fileName = AppUtils.urlEncode(fileName);

                            // A null return means the save failed. For title T and size S, the
                            // name is "PS_" followed by the timestamp in yyyyMMdd_HHmmss form,
                            // then "$T$S$", URL-encoded.
                            final String savedPath = ImageSaver.saveBitmap(activity, bitmap, postersDir, fileName, makeFileInfo.isSaveTransparent);
                            // Keeps the dialog up for an extra 1.5 seconds after the save.
                            AppUtils.sleep(1500);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    if (savedPath != null) {
                                        // The saved path is URL-decoded before being reported,
                                        // because the file name was encoded.
                                        Analytics.trackSaveDesign(activity, AppUtils.urlDecode(savedPath));
                                        Toast.makeText(activity, "保存成功，请在相册里面查看", Toast.LENGTH_LONG).show();
                                        // Broadcasts the new file under "filePath", using the same
                                        // extra key as the favorite broadcasts.
                                        sendActionBroadcast("Storage_Add", savedPath);
                                    } else {
                                        Toast.makeText(activity, "保存失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    if (position == 0) {
                        PayManager.getShareApi(activity).showImageShareDialog(activity, SharePlatform.WEIXIN, ShareImage.fromBitmap(bitmap), shareListener);
                    } else if (position == 1) {
                        PayManager.getShareApi(activity).showImageShareDialog(activity, SharePlatform.WEIXIN_CIRCLE, ShareImage.fromBitmap(bitmap), shareListener);
                    } else if (position == 2) {
                        PayManager.getShareApi(activity).showImageShareDialog(activity, SharePlatform.QQ, ShareImage.fromBitmap(bitmap), shareListener);
                    } else {
                        // Position 3 shares the original file at filePath, not the loaded bitmap.
                        AppUtils.shareContent(activity, "选择分享到哪里", "", "", filePath);
                    }
                }
            }
        });
    }

    /**
     * labels and icons are parallel arrays. getCount uses icons.length, and the click listener
     * relies on this order, so both arrays must change together.
     */
    public class ShareAdapter extends BaseAdapter {

        private Context context;
        private String[] labels = new String[]{"微信", "朋友圈", "QQ", "更多分享", "保存到相册"};
        private int[] icons = new int[]{
                R.drawable.icon_wechat,
                R.drawable.icon_moments,
                R.drawable.icon_qq,
                R.drawable.icon_more,
                R.drawable.icon_save
        };

        public ShareAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            // The click listener uses only the position, so no item object or id is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view is reused and rebound below; a new one is inflated only when none is
            // given.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gridview_share_item, null);
            }
            ImageView shareItemIcon = ViewUtils.findCachedView(convertView, R.id.share_item_icon);
            TextView shareItemTitle = ViewUtils.findCachedView(convertView, R.id.share_item_title);

            shareItemIcon.setImageResource(icons[position]);
            shareItemTitle.setText(labels[position]);
            return convertView;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    /**
     * Opens the doodle editor on the saved file, passing the loaded bitmap's width and height, once
     * the preview has finished loading.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.open_ps_doodle && bitmap != null) {
            DoodleParams params = new DoodleParams();
            params.mImagePath = filePath;
            params.mImageAlpha = 1f;
            params.mSavePath = StoragePaths.DOODLE_DIR;
            // With this flag set, mSavePath is treated as a folder for the doodle output rather
            // than as a file name.
            params.mSavePathIsDir = true;
            params.mWidth = bitmap.getWidth();
            params.mHeight = bitmap.getHeight();
            DoodleActivity.startActivity(activity, params);
        }
        return super.onOptionsItemSelected(item);
    }
}
