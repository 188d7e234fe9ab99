/*
 * Binds a list of items to RecyclerView cards, each a sample image at half the screen width with a
 * height that follows the item's aspect ratio, a title and a badge; a tap opens the item through
 * MakeFileInfo.openMakePictureItem. The hideTitle flag, fixed at construction, decides on every
 * bind whether the title is shown. The constructor keeps the caller's list, so addItems appends to
 * that same list and notifies only the inserted range. Title text and badge are filled in from
 * Glide's success callback, after the sample has loaded.
 */
package com.aldenex.smartps.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.customer.controllers.StrokeTextView;
import com.renbera.libs.base.ViewUtils;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.aldenex.smartps.constants.ContentType;
import com.xiaohouzi.smartps.R;

import app.util.ScreenUtil;

import java.util.List;

public class WaterfallAdapter extends RecyclerView.Adapter<WaterfallAdapter.WaterfallViewHolder> {
    private Activity                    activity;
    private List<MakeFileInfo> items;
    private boolean hideTitle;

    public class WaterfallViewHolder extends RecyclerView.ViewHolder {
        ImageView           image;
        TextView            vip;
        StrokeTextView      title;

        public WaterfallViewHolder(View itemView) {
            super(itemView);
            image = ViewUtils.findCachedView(itemView, R.id.waterfall_listview_item_imageView);
            vip   = ViewUtils.findCachedView(itemView, R.id.waterfall_listview_item_vip);
            title = ViewUtils.findCachedView(itemView, R.id.waterfall_listview_item_title);
        }
    }

    public WaterfallAdapter(Activity activity, List<MakeFileInfo> infos, boolean hideTitle) {
        this.activity = activity;
        items = infos;
        this.hideTitle = hideTitle;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WaterfallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent root drops the layout params of the item layout's root
        // element.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.waterfall_listview_item, null);
        return new WaterfallViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WaterfallViewHolder holder, int position) {
        MakeFileInfo item = items.get(position);
        // Float division keeps the ratio exact: at 1080 px the width is 540, and a 600x800 sample
        // gives 540 * 1.333 = 720 px. Unlike HotListAdapter there is no height cap, and size.width
        // must be nonzero for a meaningful height.
        int width  = ScreenUtil.getScreenSize(activity).width / 2;
        int height = (int) (width * ((float)item.size.height / (float)item.size.width));

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)holder.image.getLayoutParams();
        params.height = height;
        holder.image.setLayoutParams(params);
        holder.image.setBackgroundColor(Color.LTGRAY);

        // The title and badge stay as last bound on this holder until the load succeeds; on
        // failure they are not updated.
        Glide.with(activity).load(item.sample).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.title.setText(item.title);
                // Same badge rules as HotListAdapter: price 0 or limited-free shows the badge and
                // falls through to the label set after the chain; the ad and VIP cases return
                // early with their own text; the hidden cases still get that label.
                if (AppInfo.getAppInfo().isFree) {
                    holder.vip.setVisibility(View.GONE);
                } else if (item.price == 0 || item.limitFree) {
                    holder.vip.setVisibility(View.VISIBLE);
                } else if (item.type == ContentType.ad) {
                    holder.vip.setVisibility(View.VISIBLE);
                    holder.vip.setText("AD");
                    return false;
                } else if (item.type == ContentType.ps || item.type == ContentType.video || item.type == ContentType.gif) {
                    holder.vip.setText("VIP");
                    holder.vip.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    holder.vip.setVisibility(View.GONE);
                }

                holder.vip.setText("免费");
                return false;
            }
        }).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeFileInfo.openMakePictureItem(activity, item);
            }
        });

        // Hiding the title also paints the whole card light gray.
        if (hideTitle) {
            holder.itemView.setBackgroundColor(Color.LTGRAY);
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }
    }

    public void addItems(List<MakeFileInfo> infos) {
        int start = getItemCount();
        items.addAll(infos);
        notifyItemRangeInserted(start, infos.size());
    }
}
