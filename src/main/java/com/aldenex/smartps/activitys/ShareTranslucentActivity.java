/*
 * Sends a broadcast, starts sharing the image whose path is in the "filePath" extra through
 * PayManager's share API, then finishes at once without waiting for the share to complete.
 */
package com.aldenex.smartps.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.renbera.libs.base.BaseActivity;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.share.model.SharePlatform;

public class ShareTranslucentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_translucent);

        // Clears the window title.
        setTitle("");

        String shareFilePath = getIntent().getStringExtra("filePath");

        //发送广播
        String action = PayManager.getShareApi(activity).getBroadcastAction();
        // The same string serves as both the intent action and the key of its boolean extra, which
        // is set to true.
        sendBroadcast(new Intent(action).putExtra(action, true));

        //分享文件
        PayManager.getShareApi(activity).shareImageByPath(shareFilePath, new OrderView() {
            // All three callbacks are empty, so share progress and messages are not shown. The
            // share-started broadcast is sent just before, without waiting for a result.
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

        //关闭透明Activity
        finish();
    }

    @Override
    protected void onDestroy() {

        // Only defers to the base class.
        super.onDestroy();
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
}
