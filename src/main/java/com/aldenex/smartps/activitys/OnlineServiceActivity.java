/*
 * Shows a contact screen where tapping the QQ image opens a chat with the service number from
 * AppInfo if a QQ client is installed, and otherwise shows a toast. Analytics pause and resume
 * calls track time spent on this screen.
 */
package com.aldenex.smartps.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renbera.libs.base.BaseActivity;
import com.evlalor.info.AppInfo;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;

import java.util.List;

public class OnlineServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);
        initViews();
    }

    private void initViews() {
        setTitle("联系客服");
        clearNavigationClickListener();

        ImageView qqImage = findViewById(R.id.qq_talk_image);
        qqImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQQChat();
            }
        });
    }

    /**
     * The mqqwpa URI goes to whichever app handles it. Finishing afterwards removes this screen
     * from the back stack, so leaving the chat returns to the screen before it.
     */
    private void openQQChat() {
        if (isQQInstalled(activity)) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppInfo.getAppInfo().serviceQQ;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
        } else {
            Toast.makeText(activity, "未安装手机QQ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scans every installed package for either of two QQ package names, ignoring case, and stops
     * at the first match. A null list counts as not installed.
     */
    public boolean isQQInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        if (null == packages) {
            return false;
        }
        boolean installed = false;
        for (int i = 0; i < packages.size(); i++) {
            String name = packages.get(i).packageName;
            if(name.equalsIgnoreCase("com.tencent.qqlite")
                    || name.equalsIgnoreCase("com.tencent.mobileqq")){
                installed = true;
                break;
            }
        }
        return installed;
    }

    /**
     * Each analytics pause call here pairs with the resume call in onResume.
     */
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
