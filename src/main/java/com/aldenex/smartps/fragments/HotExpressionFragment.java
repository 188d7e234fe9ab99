/*
 * Shows the emoji packages of one expression tab, which is described by the serialized
 * "expressionTabInfo" argument. onContentViewCreated reads that argument and sets up the list and
 * loading bar. reload, which is also called by the loading bar's retry listener, fetches
 * tabInfo.url on a worker thread and parses the response into EmojiPackageInfo items. Back on the
 * UI thread, a non-empty result replaces the list's adapters and adds a new header, and an empty
 * one marks the load as failed.
 */
package com.aldenex.smartps.fragments;

import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.customer.controllers.LoadingBar;
import com.renbera.libs.base.BaseFragment;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.aldenex.smartps.adapter.DividerItemDecoration;
import com.aldenex.smartps.adapter.EmojiPackageAdapter;
import com.aldenex.smartps.javabeans.EmojiPackageInfo;
import com.aldenex.smartps.javabeans.ExpressionTabInfo;
import com.xiaohouzi.smartps.R;

import java.util.List;

import app.util.AppUtils;
import app.util.ScreenUtil;
import app.util.HttpUtils;

/**
 * 热门表情界面
 */
public class HotExpressionFragment extends BaseFragment {
    /**
     * Set from the arguments before any load, and read by both the header and the worker thread.
     */
    private ExpressionTabInfo tabInfo;

    private LoadingBar loadingBar;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    private EmojiPackageAdapter packageAdapter;
    private View headerView;

    /**
     * Inflates a fresh header on every call and stores it in headerView, which loadPackages
     * attaches to the new wrapper adapter right after this returns.
     */
    private void showHeader(int count) {
        headerView = LayoutInflater.from(activity).inflate(R.layout.hot_expression_header, null);
        ImageView imageView = headerView.findViewById(R.id.hot_expression_header_imageView);
        LinearLayout headerTips = headerView.findViewById(R.id.hot_expression_header_tips);
        TextView headerText = headerView.findViewById(R.id.hot_expression_header_left_text);
        TextView countView = headerView.findViewById(R.id.hot_expression_header_textView);

        ConstraintLayout.MarginLayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // The banner image is stretched to the full screen width.
        layoutParams.width = ScreenUtil.getScreenSize(activity).width;

        // Only a non-empty image URL gives a 100 dp banner loaded from assets with centre crop and
        // hides the tips row; with an empty URL the tips stay visible.
        if (tabInfo.imageUrl.length() > 0) {
            layoutParams.height = ScreenUtil.dpToPx(activity, 100);
            //加载表情包分类图片,比例裁剪图片
            Uri imageUri = AppUtils.assetUri(tabInfo.imageUrl);
            Glide.with(activity).load(imageUri).centerCrop().into(imageView);
            imageView.setLayoutParams(layoutParams);//更新参数
            headerTips.setVisibility(View.GONE);
        }
        // The package count appears in red, bold and large. Example: 12 gives "最近更新 12 组表情包".
        countView.setText(Html.fromHtml("最近更新 <font color='red'><b><big>"
                + count + "</big></b></font> 组表情包"));
        headerText.setText(tabInfo.name);
    }

    private void initViews(View view) {
        loadingBar = view.findViewById(R.id.hot_expression_loadingBar);
        recyclerView = view.findViewById(R.id.hot_expression_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The item animator is turned off.
        recyclerView.setItemAnimator(null);
        //禁止下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        //列表分割线
        DividerItemDecoration divider = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.listview_divider);
        recyclerView.addItemDecoration(divider);

        loadingBar.setLoadNullText("没找到相关表情包");
        //设置重新加载的监听
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View view) {
                reload();
            }
        });
    }

    private void initFromArguments(View view) {
        tabInfo = (ExpressionTabInfo) getArgs().getSerializable("expressionTabInfo");
        //初始化控件
        initViews(view);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        initFromArguments(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot_expression;
    }

    public void reload() {
        loadPackages();
    }

    private void loadPackages() {
        // The HTTP call runs off the UI thread, and all view changes are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = tabInfo.url;
                String content = HttpUtils.getUtf8(url);
                final List<EmojiPackageInfo> packages = EmojiPackageInfo.getHotEmojiPackageInfoList(url, content);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (packages.size() > 0) {
                            loadingBar.hide();

                            // Each successful load builds new adapters and a new header, so a
                            // reload replaces the whole list.
                            packageAdapter = new EmojiPackageAdapter(activity, packages);
                            wrapperAdapter = new LRecyclerViewAdapter(packageAdapter);
                            showHeader(packages.size());
                            wrapperAdapter.addHeaderView(headerView);
                            recyclerView.setAdapter(wrapperAdapter);
                            recyclerView.setLoadMoreEnabled(false);
                        } else {
                            loadingBar.onLoadFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
