/*
 * Supplies the pages of a rolling banner: each page is a full-size image read from the app's
 * assets with a small title tag over its top-left corner. The pager asks getCount for the page
 * count and calls getView for each position, which builds a fresh view tree every time from the
 * list given at construction.
 */
package com.aldenex.smartps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rollviewpager.adapter.StaticPagerAdapter;
import com.aldenex.smartps.javabeans.TitlePageInfo;
import com.xiaohouzi.smartps.R;

import java.util.List;

public class BannerPagerAdapter extends StaticPagerAdapter {
    private Context context         = null;
    private List<TitlePageInfo> items = null;

    public BannerPagerAdapter(Context context, List<TitlePageInfo> items) {
        this.context  = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // The root fills the pager page; the image is added at index 0 so the title tag, added at
        // index 1, draws above it.
        ConstraintLayout layout = new ConstraintLayout(container.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView   = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        layout.addView(imageView, 0, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(container.getContext());
        textView.setTextColor(Color.GRAY);
        textView.setPadding(15, 5 , 15, 5);
        textView.setBackgroundResource(R.drawable.item_topic_bg);
        textView.setTextSize(8.0f);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero is ConstraintLayout's parent id, so the tag is pinned to the parent's start and top
        // edges, offset by the 16-pixel margins below.
        params.startToStart = 0;
        params.topToTop = 0;
        params.leftMargin = 16;
        params.topMargin = 16;
        layout.addView(textView , 1, params);
        TitlePageInfo info = items.get(position);

        String url   = "file:///android_asset/pic/" + info.picture;
        Glide.with(context).load(Uri.parse(url)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        textView.setText(info.title);
        return layout;
    }
}
