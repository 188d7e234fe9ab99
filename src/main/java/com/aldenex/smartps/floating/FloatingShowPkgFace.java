/*
 * Shows a floating panel listing the images of one emoji package, with a header giving the count
 * and description, and lets a tap share an image. onCreate (and showPackage) calls initViews,
 * which binds the title and starts a Glide load of imageUrl. When that load succeeds, the image
 * size becomes part of a storage key, and loadEmojiDetail reads the package JSON under that key on
 * a worker thread, then fills the grid or shows a load failure on the UI thread. hideAndRestore
 * unregisters the adapter's share receiver and sets destroyed, which the pending read checks
 * before it touches views.
 */
package com.aldenex.smartps.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.customer.controllers.LoadingBar;
import com.customer.controllers.StrokeTextView;
import com.renbera.libs.base.BaseViewHolder;
import com.renbera.libs.beans.Size;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evlalor.info.ImageInfo;
import com.aldenex.smartps.data.JsonUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.floating.binder.FloatingViewBinder;
import com.aldenex.smartps.floating.model.FloatingView;
import com.aldenex.smartps.javabeans.EmojiDetailInfo;
import com.xiaohouzi.smartps.R;

import app.pay.callback.OrderView;
import app.pay2.PayManager;
import app.share.model.SharePlatform;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ScreenUtil;

import java.io.File;
import java.util.List;

public class FloatingShowPkgFace extends FloatingView
{
    private View headerView;
    private FloatingShowPkgFaceAdapter adapter;
    private LoadingBar loadingBar;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter headerAdapter;
    /**
     * Written by the worker thread in loadEmojiDetail and read afterwards by the task it posts to
     * the UI thread.
     */
    private EmojiDetailInfo detailInfo;
    /**
     * Set in onResourceReady before loadEmojiDetail is posted, so the worker reads a key built
     * from the image that just loaded.
     */
    private String imageKey;
    /**
     * Set only by hideAndRestore and never cleared, so once hidden this instance does not fill its
     * list again.
     */
    private boolean destroyed;

    public FloatingShowPkgFace(FloatingView parentView, Size windowSize)
    {
        super(parentView, windowSize);
    }

    /**
     * Creates headerView, so it must run before the header is added to headerAdapter.
     */
    private void showHeader(EmojiDetailInfo detailInfo)
    {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_header, null);
        TextView headerTextView = headerView.findViewById(R.id.search_result_header_text);
        headerTextView.setTextSize(12);
        // The count is shown in red, bold and enlarged, followed by a line break and the
        // description; a count of 12 renders as a highlighted 12 with the description on the next
        // line.
        String text = "共<font color='red'><b><big>" + detailInfo.count + "</big></b></font>张<br/>" + detailInfo.description;
        headerTextView.setText(Html.fromHtml(text));
    }

    private void loadImage( final String imageUrl, final String title,final String count)
    {
        // submit() loads the image with no target view, so the load is used for its intrinsic size
        // and the success or failure callback, and the listener does the rest.
        Glide.with(getContext()).load(imageUrl).listener(new RequestListener<Drawable>()
        {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean
                    isFirstResource)
            {
                // Posted to the root view so the loading bar is updated on the UI thread.
                getRootView().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadingBar.onLoadFailed();
                    }
                });
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                    dataSource, boolean isFirstResource)
            {
                // For title T, url U, a 200x100 image and count 12, the key is T$U$200*100$12. It
                // is URL-encoded and appended to FAVORITE_EMOJI_DIR to name the JSON file that
                // loadEmojiDetail reads.
                String key=title+"$"+imageUrl+"$"+resource.getIntrinsicWidth()
                +"*"+resource.getIntrinsicHeight()+"$"+count;
                imageKey=StoragePaths.FAVORITE_EMOJI_DIR+ AppUtils.urlEncode(key);
                getRootView().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadEmojiDetail();
                    }
                });
                return false;
            }
        }).submit();
    }

    private void initViews()
    {
        // The bundle must carry the title, imageUrl and count strings. Count is used only as part
        // of the storage key.
        FloatingViewBinder.bindTitleBar(this, getBundle().getString("title"));
        loadingBar = rootView.findViewById(R.id.floating_search_result_loadingBar);
        recyclerView = rootView.findViewById(R.id.floating_search_result_recyclerView);
        // Three columns, matching the width/3 cell sizing in onBindViewHolder.
        AppUtils.setupStaggeredGrid(getContext(), recyclerView, 3);
        recyclerView.setPullRefreshEnabled(false);
        loadImage(getBundle().getString("imageUrl"), getBundle().getString("title"),getBundle().getString("count"));
    }

    private void loadEmojiDetail()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The JSON is read on a worker thread. destroyed is checked after the read, and
                // again on the UI thread that sets it, so that a view hidden during the read does
                // not build its list.
                detailInfo = JsonUtils.readJson(imageKey, EmojiDetailInfo.class);
                if(destroyed){
                    return;
                }
                getRootView().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(destroyed){
                            return;
                        }
                        // An empty imageInfoList is treated as a failed load.
                        if (detailInfo.imageInfoList.size() > 0)
                        {
                            adapter = new FloatingShowPkgFaceAdapter(getContext(), detailInfo.imageInfoList);
                            headerAdapter = new LRecyclerViewAdapter(adapter);
                            showHeader(detailInfo);
                            headerAdapter.addHeaderView(headerView);
                            recyclerView.setAdapter(headerAdapter);
                            recyclerView.setLoadMoreEnabled(false);
                            loadingBar.hide();
                        }else{
                            loadingBar.onLoadFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Passes this instance as its own parentView and runs the same onCreate path, so initViews and
     * the image load run again for the new bundle.
     */
    public void showPackage(Bundle bundle)
    {
        onCreate(this, bundle);
    }

    @Override
    public void onCreate(FloatingView parentView, Bundle bundle)
    {
        // initViews reads rootView and the bundle, so it runs after super.onCreate has been given
        // them.
        super.onCreate(parentView, bundle);
        initViews();
    }

    @Override
    public void hideAndRestore(FloatingView parentView)
    {
        super.hideAndRestore(parentView);
        // adapter exists only if the JSON produced a non-empty list, so this also covers panels
        // hidden before or after a failed load.
        if(adapter!=null){
            adapter.unregisterReceiver();
        }
        destroyed=true;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.floating_search_result_layout;
    }

    /**
     * Grid adapter whose items are image cells. A tap fetches the image file through Glide, passes
     * its path to the share API, and after a delay checks whether the receiver saw the target app
     * start.
     */
    public class FloatingShowPkgFaceAdapter extends RecyclerView.Adapter<BaseViewHolder>
    {
        private Context context;
        /**
         * canOpen is shared by every item, so while one share is pending, taps on all items are
         * ignored until an OrderView callback or a failed fetch resets it.
         */
        private boolean canOpen = true;
        private List<ImageInfo> imageList;
        private StartAppReceiver receiver;

        public FloatingShowPkgFaceAdapter(Context context, List<ImageInfo> imageList)
        {
            this.context = context;
            this.imageList = imageList;
            // Registered in the constructor, so each adapter must be paired with
            // unregisterReceiver, which hideAndRestore calls.
            registerReceiver();
        }

        private void registerReceiver()
        {
            receiver = new StartAppReceiver();
            IntentFilter intentFilter=new IntentFilter();
            // Listens only for the action the share API reports. StartAppReceiver then filters
            // further with isShareResult.
            intentFilter.addAction(PayManager.getShareApi(context).getBroadcastAction());
            context.registerReceiver(receiver,intentFilter);
        }

        @Override
        public int getItemCount()
        {
            return imageList.size();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position)
        {
            final ConstraintLayout mainLayout = (ConstraintLayout) holder.
                    findView(R.id.favorite_main_layout);
            ImageView imageView = holder.findView(R.id.favorite_listview_item_imageView);
            StrokeTextView titleView = holder.findView(R.id.favorite_listview_item_title);
            ImageButton deleteButton = holder.findView(R.id.favorite_listview_item_delete);
            ImageInfo imageInfo = imageList.get(position);
            // The cell width is a third of this floating view's width minus 4, and the height
            // keeps the image's aspect ratio. For a 720-wide view and a 300x600 image, width is
            // 236 and height is 600*236/300 = 472 after integer division. imageInfo.width must be
            // non-zero.
            int width = FloatingShowPkgFace.this.getSize().width/3 - 4;
            int height = imageInfo.height * width / imageInfo.width;

            ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // Only the height of the layout params changes, and it is converted from dp to pixels
            // first.
            layoutParams.height=ScreenUtil.dpToPx(context,height);
            DebugLog.printTag(imageInfo.width+"*"+imageInfo.height+"   "+width+"x"+height);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.WHITE);

            // The same name value is the load source for both the thumbnail and the file fetched
            // when sharing.
            final String imageName=imageInfo.name;
            Glide.with(context).load(imageName)
                    .error(R.drawable.load_pic_fail).fitCenter().into(imageView);

            // The delete button and title belong to the reused favorites item layout and are
            // hidden here.
            deleteButton.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            mainLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // appLaunched is cleared on each tap that starts a share. The receiver sets it
                    // when the share API reports the target app started. If it is still false 4900
                    // ms later, a toast and FailureView are shown.
                    if(!canOpen){
                        return;
                    }
                    canOpen=false;
                    appLaunched=false;
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // submit().get() blocks until Glide has the file, which is why
                                // this runs on a new thread rather than in the click handler.
                                final File file=Glide.with(context).
                                        asFile().load(imageName).submit().get();
                                getRootView().post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        PayManager.getShareApi(context).shareImageByPath(
                                                file.getAbsolutePath(), new OrderView()
                                                {
                                                    @Override
                                                    public void showOrder(SharePlatform sharePlatform)
                                                    {
                                                        canOpen=true;
                                                    }

                                                    @Override
                                                    public void hideOrder(SharePlatform sharePlatform)
                                                    {
                                                        canOpen=true;
                                                    }

                                                    @Override
                                                    public void showMessage(String msg)
                                                    {
                                                        canOpen=true;
                                                    }
                                                });

                                        // The Handler is created inside the task posted to the
                                        // root view, so it is bound to the UI thread's looper and
                                        // the check runs there.
                                        new Handler().postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if(!appLaunched){
                                                    Toast.makeText(context,"无法启动界面",Toast.LENGTH_LONG).show();
                                                    new FailureView(FloatingShowPkgFace.this, getSize()).show(null);
                                                }
                                            }
                                        },4900);
                                    }
                                });
                            } catch (Exception e)
                            {
                                // If the fetch fails, neither the share call nor the delayed check
                                // is started.
                                e.printStackTrace();
                                canOpen=true;
                            }
                        }
                    }).start();
                }
            });
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.favorite_listview_item, null);
            return new BaseViewHolder(view);
        }

        public void unregisterReceiver(){
            if(receiver!=null) {
                // Uses the same context the receiver was registered with.
                context.unregisterReceiver(receiver);
            }
        }

        /**
         * Shared by every item like canOpen, so one share result marks whichever tap is pending as
         * launched.
         */
        private boolean appLaunched;
        /**
         * Registered without a handler, this receiver runs on the main thread, the same thread
         * that reads appLaunched in the delayed check.
         */
        public class StartAppReceiver extends BroadcastReceiver{
            @Override
            public void onReceive(Context context, Intent intent)
            {
                DebugLog.printTag("-------------->StartAppReceiver");
                // Broadcasts with the same action are ignored unless the share API recognizes them
                // as a share result.
                if(PayManager.getShareApi(context).isShareResult(intent)){
                    appLaunched=true;
                }
            }
        }
    }
}
