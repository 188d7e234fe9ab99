/*
 * Shows the about screen with the app's version name, looked up for its own package and prefixed
 * with "v"; a version name of 2.1 shows v2.1.
 */
package com.aldenex.smartps.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.renbera.libs.base.BaseActivity;
import com.xiaohouzi.smartps.R;

import app.util.AppUtils;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于我们");
        clearNavigationClickListener();
        TextView versionText = findViewById(R.id.about_version_text);
        versionText.setText("v" + AppUtils.getVersionName(this, getPackageName()));
    }
}
