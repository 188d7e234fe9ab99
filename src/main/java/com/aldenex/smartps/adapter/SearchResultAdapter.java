/*
 * Lists search-result images inside a floating window and shares a tapped image through the share
 * API from PayManager. Each row is half the window's width wide, with a height set from the
 * result's proportions, and Glide loads it from a url or a local path. A tap fetches the file on a
 * worker thread and posts the share back to the row's view. If the StartAppReceiver has not seen a
 * share-result broadcast 4.9 seconds later, a toast and a FailureView are shown. The receiver is
 * registered in the constructor and released only by unregisterStartAppReceiver.
 */
package com.aldenex.smartps.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import app.util.ScreenUtil;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.share.model.SharePlatform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renbera.libs.base.BaseViewHolder;
import com.renbera.libs.beans.Size;
import com.aldenex.smartps.floating.FailureView;
import com.aldenex.smartps.floating.model.FloatingView;
import com.aldenex.smartps.javabeans.SearchResult;
import com.xiaohouzi.smartps.R;

import java.io.File;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Size screenSize;
    private List<SearchResult> results;
    private StartAppReceiver receiver;
    /**
     * Set by the receiver and read by the delayed check. Both run on the main thread: the receiver
     * is registered without a handler, and the check is posted from a runnable already running
     * there.
     */
    private boolean appLaunched;
    /**
     * Starts true, so the first tap is accepted.
     */
    private boolean clickable = true;
    private Context context;
    private FloatingView floatingWindow;

    public SearchResultAdapter(Context context, List<SearchResult> results, FloatingView floatingWindow) {
        this.context = context;
        this.results = results;
        this.floatingWindow = floatingWindow;
        // The size is read once here, so row widths follow the window's size at construction.
        this.screenSize = floatingWindow.getSize();
        registerStartAppReceiver();
    }

    private void registerStartAppReceiver() {
        receiver = new StartAppReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter's single action comes from the share API, so the receiver only hears that
        // API's broadcasts.
        filter.addAction(PayManager.getShareApi(context).getBroadcastAction());
        context.registerReceiver(receiver, filter);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ImageView view = holder.findView(R.id.floating_search_result_image);

        final SearchResult result = results.get(position);
        // Width is half the screen and height keeps the image's aspect. Example: a 1080 px screen
        // gives w 540, and a 400×600 result gives h = 540 × 1.5 = 810 before dpToPx. A result width
        // of 0 makes the ratio infinite or NaN, which the int cast turns into Integer.MAX_VALUE or
        // 0.
        int w = screenSize.width / 2;
        int h = (int) (w * ((float) result.height / (float) result.width));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // h is passed as dp, so the final height in pixels is larger by the screen density. For
        // example, 810 at 3x becomes 2430 px.
        params.height = ScreenUtil.dpToPx(context, h);
        view.setLayoutParams(params);
        // White fills the row until Glide sets the image.
        view.setBackgroundColor(Color.WHITE);

        RequestBuilder<Drawable> builder;
        // Any picUrl beginning with "http" is loaded as a url. Any other value is taken as a local
        // file path, and the click handler makes the same split.
        if (result.picUrl.startsWith("http")) {
            builder = Glide.with(context).load(result.picUrl);
        } else {
            builder = Glide.with(context).load(new File(result.picUrl));
        }
        builder.error(R.drawable.load_pic_fail).centerCrop().into(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows one share at a time. Only the OrderView callbacks and a failed fetch set
                // clickable back to true.
                if (!clickable) {
                    return;
                } else {
                    clickable = false;
                    // Reset only for a tap that starts a share, not for one rejected above.
                    appLaunched = false;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final File file;
                            if (result.picUrl.startsWith("http")) {
                                // Blocks this worker thread until the download finishes. Any
                                // failure goes to the catch below, which re-enables taps.
                                file = Glide.with(context).asFile().load(result.picUrl).submit().get();
                            } else {
                                file = new File(result.picUrl);
                            }
                            // Posting to the row's view runs the share on the main thread. The
                            // Handler created inside this runnable is therefore bound to the main
                            // looper.
                            holder.itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    PayManager.getShareApi(context).shareImageByPath(file.getAbsolutePath(), new OrderView() {
                                        @Override
                                        public void showOrder(SharePlatform platform) {
                                            clickable = true;
                                        }

                                        @Override
                                        public void hideOrder(SharePlatform platform) {
                                            clickable = true;
                                        }

                                        @Override
                                        public void showMessage(String message) {
                                            clickable = true;
                                        }
                                    });

                                    // no start broadcast in time: report the failure
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!appLaunched) {
                                                Toast.makeText(context, "无法启动界面", Toast.LENGTH_LONG).show();
                                                // The failure view takes the window's size at this
                                                // moment, not the screenSize read in the
                                                // constructor.
                                                new FailureView(floatingWindow, floatingWindow.getSize()).show(null);
                                            }
                                        }
                                    }, 4900);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            clickable = true;
                        }
                    }
                }).start();

            }
        });
    }

    public class StartAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents the share API recognises set the flag. It is cleared only by the next
            // tap that starts a share.
            if (PayManager.getShareApi(context).isShareResult(intent)) {
                appLaunched = true;
            }
        }
    }

    /**
     * Appends after the current last row and notifies only the inserted range. For example, 20
     * rows plus 10 new results inserts positions 20–29. addAll runs on the list given to the
     * constructor, so that list must accept additions.
     */
    public void addResults(List<SearchResult> list) {
        int origin = getItemCount();
        results.addAll(list);
        notifyItemRangeInserted(origin, list.size());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the XML's layout parameters apply.
        // onBindViewHolder then overrides their height.
        View view = LayoutInflater.from(context).inflate(R.layout.floating_search_result_image_item, parent, false);
        return new BaseViewHolder(view);
    }

    public void unregisterStartAppReceiver() {
        // receiver is set in the constructor and never cleared. A second call would unregister a
        // receiver Android has already removed, and Android rejects that with
        // IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
