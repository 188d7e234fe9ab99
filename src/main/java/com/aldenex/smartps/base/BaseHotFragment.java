/*
 * Shared base for the hot-list fragments. bindHotIcons loads the icon grid on a worker thread and
 * sets up the header flipper. Grid clicks lead to ShowTopicActivity through openTopic, and
 * bindTopicItem fills a topic row with its template count. The flipper state lives in three fields
 * set by initFlipper and read by the click listener, onPause and onResume, so those fields only
 * mean something after initFlipper has run.
 */
package com.aldenex.smartps.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.customer.controllers.ExpandGridView;
import com.customer.controllers.TabButton;
import com.renbera.libs.base.BaseFragment;
import com.renbera.libs.beans.Size;
import com.aldenex.smartps.activitys.ShowTopicActivity;
import com.aldenex.smartps.data.LinkUtils;
import com.aldenex.smartps.glide.GlideLoader;
import com.aldenex.smartps.javabeans.FlipperInfo;
import com.aldenex.smartps.javabeans.IconButton;
import com.aldenex.smartps.javabeans.ResultInfo;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.aldenex.smartps.javabeans.TopicInfo;
import com.xiaohouzi.smartps.R;
import com.yx.activitys.YXWebViewActivity;

import app.common.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment base for hot-list pages. It provides the header icon grid, a rotating broadcast flipper
 * shown only for category 0, and topic item binding.
 */
public abstract class BaseHotFragment extends BaseFragment {
    /**
     * Reassigned on every initFlipper call; null before the first one, which onPause and onResume
     * check.
     */
    private ViewFlipper headerFlipper;
    /**
     * Replaced by loadFlipperData; its indexes match the tags on the flipper's children.
     */
    private List<FlipperInfo> flipperInfos = new ArrayList<>();
    /**
     * True only after the category 0 flipper has been started.
     */
    private boolean flipping;

    private void loadFlipperData() {
        // Uses the fragment's activity, so the fragment must be attached.
        flipperInfos = FlipperInfo.initData(activity);
    }

    /**
     * The icon list loads off the main thread. The adapter is then set on the UI thread, because
     * views may only be touched there. The flipper is set up at once and does not wait for the
     * icons.
     */
    public void bindHotIcons(View view, int category) {
        // Declared final so the anonymous Runnables can capture it.
        final ExpandGridView gridView = view.findViewById(R.id.hot_header_expandGridView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The icon list is built on the worker thread, so whatever getIconButton costs
                // stays off the main thread; category is captured as an effectively final
                // parameter.
                final List<IconButton> iconButtons = IconButton.getIconButton(activity, category);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each bindHotIcons call sets a new adapter, replacing any earlier one.
                        gridView.setAdapter(new HotIconAdapter(activity, iconButtons));
                    }
                });
            }
        }).start();
        // Runs on the calling thread right after the worker starts, so bindHotIcons must be called
        // from the UI thread.
        initFlipper(view, category);
    }

    /**
     * Lays out one topic row. The margins of the row and of its cover picture are cleared to zero,
     * the title is hidden, the description shows the template count from resultInfo, and the cover
     * is loaded from topicInfo.titlePage.
     */
    protected void bindTopicItem(View convertView, TopicInfo topicInfo, ResultInfo resultInfo) {
        Size.getSize(activity, topicInfo.size, 0.0f);

        ConstraintLayout constraintLayout = convertView.findViewById(R.id.topic_item_constraintLayout);
        // The cast requires the row's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams cParams = (LinearLayout.LayoutParams) constraintLayout.getLayoutParams();
        cParams.setMargins(0, 0, 0, 0);
        constraintLayout.setLayoutParams(cParams);

        TextView titleText = convertView.findViewById(R.id.topic_item_title);
        TextView descriptionText = convertView.findViewById(R.id.topic_item_description);
        ImageView titlePage = convertView.findViewById(R.id.topic_item_titlePage);

        titleText.setVisibility(View.GONE);
        // Shows the total in large red bold above the HTML-rendered description. For example,
        // total 25 gives 模版数量：25, then a line break.
        String content = "<big>模版数量：<font color='red'><b>" + resultInfo.total + "</b></font><br></big>" + topicInfo.description;
        descriptionText.setText(Html.fromHtml(content));
        // 14.5 is in scaled pixels, the unit setTextSize(float) uses.
        descriptionText.setTextSize(14.5f);
        // Allowing 100 lines keeps long descriptions from being cut short.
        descriptionText.setMaxLines(100);

        // Links are made clickable only when the text contains "http".
        if (content.contains("http"))
            LinkUtils.linkifyUrls(activity, descriptionText);

        // This cast requires the cover to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titlePage.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        // Start and end margins are cleared as well, because when they are set they are resolved
        // in place of left and right.
        layoutParams.setMarginEnd(0);
        layoutParams.setMarginStart(0);

        titlePage.setLayoutParams(layoutParams);
        GlideLoader.load(activity, topicInfo.titlePage, titlePage);
    }

    /**
     * getItem returns null and getItemId returns 0. getView indexes the list directly by position.
     */
    public class HotIconAdapter extends BaseAdapter {
        private Context context;
        private List<IconButton> iconButtons;

        public HotIconAdapter(Context context, List<IconButton> iconButtons) {
            this.context = context;
            this.iconButtons = iconButtons;
        }

        @Override
        public int getCount() {
            // One grid cell per icon; the list is held by reference as passed to the constructor.
            return iconButtons.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so the icon, text and listener below must be set on every call.
            // Otherwise a recycled view would keep the previous item's data.
            if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.hot_gridview_item, null);
            TabButton tabButton = convertView.findViewById(R.id.hot_header_tabButton);
            final IconButton iconButton = iconButtons.get(position);
            // The icon string is parsed into a Uri and loaded by Glide into the TabButton's image
            // view.
            Glide.with(context).load(Uri.parse(iconButton.icon)).into(tabButton.getImageView());
            tabButton.setText(iconButton.title);
            tabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click passes the icon's title, xml and type on to openTopic.
                    openTopic(iconButton.title, iconButton.xml, iconButton.type);
                }
            });
            return convertView;
        }
    }

    /**
     * title becomes the topic name and typeText is mapped to a show type. Only xml, type and name
     * are filled before the topic is passed as a Serializable.
     */
    public void openTopic(String title, String xml, String typeText) {
        // Fields other than xml, type and name keep the bean's defaults.
        TopicInfo topicInfo = new TopicInfo();
        topicInfo.xml = xml;
        topicInfo.type = TabTitleInfo.getShowType(typeText);
        topicInfo.name = title;
        Intent intent = new Intent();
        intent.setClass(activity, ShowTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("topicInfo", topicInfo);
        // Topics opened from here always get a red placeholder colour.
        bundle.putInt("placeholderColor", Color.RED);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only position 0 gets the flipper. Other categories hide it and leave flipping false, so
     * onPause and onResume leave it alone.
     */
    public void initFlipper(View convertView, int position) {
        // The flipper is looked up again on every call, so headerFlipper and flipping always
        // describe the last view passed in.
        headerFlipper = convertView.findViewById(R.id.hot_header_viewFlipper);
        if (position == 0) {
            // The broadcast data loads on the calling thread, unlike the icons.
            loadFlipperData();
            for (int i = 0; i < flipperInfos.size(); i++) {
                // Inflated with a null root, so each item gets default layout params when it is
                // added to the flipper.
                View view = LayoutInflater.from(activity).inflate(R.layout.header_broadcast_item, null);
                // The tag holds the list index so a click can find the FlipperInfo of the shown
                // item.
                view.setTag(i);
                TextView hotText = view.findViewById(R.id.header_broadcast_item_hot);
                TextView titleText = view.findViewById(R.id.header_broadcast_item_text);
                FlipperInfo flipperInfo = flipperInfos.get(i);
                hotText.setTextColor(flipperInfo.hotColor);
                hotText.setText(flipperInfo.hotText);
                titleText.setText(flipperInfo.titleText);
                headerFlipper.addView(view);
            }

            headerFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the Integer tag set at inflation; getCurrentView is the child shown
                    // at the moment of the click.
                    int index = (int) headerFlipper.getCurrentView().getTag();
                    final FlipperInfo info = flipperInfos.get(index);
                    // The literal text "null" means there is no description, and clicks on such
                    // items do nothing.
                    if (!info.descriptionText.equals("null")) {
                        AlertDialog.Builder builder = createAlertDialog(info.hotText, info.descriptionText, "确定", null, null, null);
                        // Only urls starting with "http" get a details button and a cancel button.
                        if (info.url.startsWith("http")) {
                            builder.setPositiveButton("查看详细", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = IntentUtils.createIntent(activity, YXWebViewActivity.class);
                                    intent.putExtra("url", info.url);
                                    // Opens the in-app web view at the item's url.
                                    startActivity(intent);
                                }
                            });

                            builder.setNegativeButton("取消", null);
                        }

                        builder.show();
                    }
                }
            });
            headerFlipper.startFlipping();
            headerFlipper.setInAnimation(activity, R.anim.broadcast_in);
            headerFlipper.setOutAnimation(activity, R.anim.broadcast_out);
            headerFlipper.setAutoStart(true);
            // Each headline stays for 9000 ms, i.e. 9 seconds, before the next one.
            headerFlipper.setFlipInterval(9000);
            // Recorded so that onPause and onResume only stop and restart a flipper that was
            // started.
            flipping = true;
        } else {
            // Other categories get no children and no listener, only a hidden flipper.
            headerFlipper.setVisibility(View.GONE);
            flipping = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops flipping while paused. onResume restarts it under the same condition.
        if (headerFlipper != null && flipping) {
            headerFlipper.stopFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerFlipper != null && flipping) {
            headerFlipper.startFlipping();
        }
    }
}
