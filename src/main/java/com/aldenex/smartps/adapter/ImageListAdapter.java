/*
 * Shows a list of image urls as equal square tiles, three across the screen width, each loaded
 * with Glide. Tapping a tile fetches the image into a local file on a worker thread. The file's
 * path is then handed to the share API from PayManager on the UI thread.
 */
package com.aldenex.smartps.adapter;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ScreenUtil;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.share.model.SharePlatform;

import com.bumptech.glide.Glide;
import com.renbera.libs.base.BaseViewHolder;
import com.renbera.libs.beans.Size;
import com.xiaohouzi.smartps.R;

import java.io.File;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Activity activity;
    private List<String> imageUrls;

    public ImageListAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CardView container = holder.findView(R.id.emoji_package_item_bg);
        ImageView imageView = holder.findView(R.id.emoji_package_item_iamgeView);

        // Tile side = (screen width − 32 dp) / 3. For example, a 1080 px screen at 3x density
        // gives (1080 − 96) / 3 = 328 px.
        int margin = ScreenUtil.dpToPx(activity, 32.0F);
        Size size = ScreenUtil.getScreenSize(activity);
        final int panelWidth = (size.width - margin) / 3;

        // This cast requires the card to sit in a ConstraintLayout, and the next one requires the
        // image to sit in a FrameLayout. Any other parent type throws ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        params.width = panelWidth;
        params.height = panelWidth;
        container.setLayoutParams(params);

        // The image is given the same square as its card, so fitCenter scales the picture within
        // that square.
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lParams.width = panelWidth;
        lParams.height = panelWidth;
        imageView.setLayoutParams(lParams);

        final String url = imageUrls.get(position);
        // A failed load shows load_pic_fail in place of the image.
        Glide.with(activity).load(url).error(R.drawable.load_pic_fail).fitCenter().into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // submit().get() blocks until the file is ready, so it must stay off
                            // the UI thread. Any failure reaches the catch below, which only logs
                            // it, so the tap then has no visible effect.
                            final File file = Glide.with(activity).asFile().load(url).submit().get();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // All three OrderView callbacks are empty, so nothing on
                                    // screen reacts to the share's progress or messages.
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
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.emoji_package_item_iamgeview, null);
        return new BaseViewHolder(view);
    }
}
