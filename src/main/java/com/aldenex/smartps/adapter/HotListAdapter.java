/*
 * Binds a list of items to RecyclerView rows, each with a sample image sized to the item's aspect
 * ratio, a title and a badge; a tap opens the item through MakeFileInfo.openMakePictureItem. The
 * list passed to the constructor is kept, not copied, so addItems appends to the caller's own list
 * and tells the RecyclerView only about the new range. The badge is set inside Glide's success
 * callback, so it changes only once the sample image has loaded.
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
import com.renbera.libs.base.ViewUtils;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.aldenex.smartps.constants.ContentType;
import com.xiaohouzi.smartps.R;

import app.util.ScreenUtil;

import java.util.List;

public class HotListAdapter extends RecyclerView.Adapter<HotListAdapter.HotViewHolder> {
    private Activity                activity;
    private List<MakeFileInfo>      items;

    public class HotViewHolder extends RecyclerView.ViewHolder {
        ImageView   image;
        TextView    title;
        TextView    vip;

        public HotViewHolder(View itemView) {
            super(itemView);
            image = ViewUtils.findCachedView(itemView, R.id.hot_item_imageView);
            vip   = ViewUtils.findCachedView(itemView, R.id.hot_item_vip);
            title = ViewUtils.findCachedView(itemView, R.id.hot_item_title);
        }
    }

    public HotListAdapter(Activity activity, List<MakeFileInfo> infos) {
        this.activity = activity;
        items = infos;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater does not apply the layout params from the item layout's
        // root element.
        View v = LayoutInflater.from(activity).inflate(R.layout.hot_listview_item, null);
        return new HotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HotViewHolder holder, int position) {
        MakeFileInfo item = items.get(position);
        // Row width is the screen width minus 64dp, and the height keeps the sample's aspect
        // ratio, capped at half the real screen height. Example: 952 px wide with a 600x800 sample
        // gives 952*800/600 = 1269 in integer math, and on a 2340 px screen the 1170 cap wins.
        // size.width must be nonzero for this division.
        int width  = ScreenUtil.getScreenSize(activity).width - ScreenUtil.dpToPx(activity, 64);
        int height = width * item.size.height / item.size.width;
        if (height > ScreenUtil.getRealScreenSize(activity).height / 2)
            height = ScreenUtil.getRealScreenSize(activity).height / 2;

        ConstraintLayout.LayoutParams params =
        (ConstraintLayout.LayoutParams)holder.image.getLayoutParams();
        params.height = height;
        holder.image.setLayoutParams(params);
        holder.image.setBackgroundColor(Color.LTGRAY);
        holder.title.setText(item.title);

        // Returning false from both callbacks lets Glide go on to put the drawable into the
        // target, or handle the failure, as usual.
        Glide.with(activity).load(item.sample).centerCrop().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Badge rules, first match wins: a free app hides it; price 0 or limited-free
                // shows it and falls through to the label set after this chain; ad shows AD; ps,
                // video and gif show VIP; anything else hides it, though the label text is still
                // set.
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
    }

    public void addItems(List<MakeFileInfo> infos) {
        int start = getItemCount();
        items.addAll(infos);
        notifyItemRangeInserted(start, infos.size());
    }
}
