/*
 * Binds a list of emoji packages to rows. Each row shows a title, a count label and a horizontal
 * strip of the package's images through a nested ImageListAdapter. Tapping a row opens
 * ShowEmojiPackageActivity, passing the package's url, title, count and first image url as extras.
 */
package com.aldenex.smartps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbera.libs.base.BaseViewHolder;
import com.aldenex.smartps.activitys.ShowEmojiPackageActivity;
import com.aldenex.smartps.javabeans.EmojiPackageInfo;
import com.xiaohouzi.smartps.R;

import java.util.List;

public class EmojiPackageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Activity activity;
    private List<EmojiPackageInfo> packages;

    public EmojiPackageAdapter(Activity activity, List<EmojiPackageInfo> packages) {
        this.activity = activity;
        this.packages = packages;
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The listener below captures this final reference, so a tap opens the package bound most
        // recently to this row.
        final EmojiPackageInfo info = packages.get(position);

        TextView title = holder.findView(R.id.emoji_package_item_title);
        TextView count = holder.findView(R.id.emoji_package_item_count);
        RecyclerView recyclerView = holder.findView(R.id.emoji_package_item_recyclerView);

        title.setText(info.title);
        count.setText("查看全部" + info.count + "张");

        // A new layout manager and image adapter are built on every bind, because a recycled row
        // may still hold another package's strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ImageListAdapter imageAdapter = new ImageListAdapter(activity, info.imageList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
        // Tells the strip that its own size does not depend on its adapter's contents, so changes
        // to the images do not trigger a new layout of the strip.
        recyclerView.setHasFixedSize(true);

        holder.itemView.setBackgroundResource(R.drawable.tab_btn_selector);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ShowEmojiPackageActivity.class);
                intent.putExtra("url", info.url);
                // Reads the first image, so tapping a package whose image list is empty throws.
                intent.putExtra("imageUrl", info.imageList.get(0));
                intent.putExtra("title", info.title);
                intent.putExtra("count", info.count);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the XML root are dropped and RecyclerView
        // supplies default layout parameters.
        View view = LayoutInflater.from(activity).inflate(R.layout.emoji_package_item, null);
        return new BaseViewHolder(view);
    }
}
