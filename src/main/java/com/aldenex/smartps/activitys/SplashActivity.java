/*
 * Runs a timed loading bar at startup. After 700 ms, a runnable raises the progress bar by one
 * every 10 to 17 ms and changes the status text at 30, 50, 70 and 90 and at the maximum. On
 * reaching the maximum, ticking stops and, one second later, MainActivity is started and the
 * splash finishes. Back presses do nothing.
 */
package com.aldenex.smartps.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbera.libs.base.BaseActivity;
import com.xiaohouzi.smartps.R;

import java.util.Random;

public class SplashActivity extends BaseActivity {
    private Handler progressHandler;
    Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 1 and schedules the next one before testing the bar. The loop ends
            // only through the removeCallbacks at the maximum.
            progressBar.setProgress(progressBar.getProgress() + 1);
            Random random = new Random(System.nanoTime());
            // nextInt(8) gives 0 to 7, so the next tick comes 10 to 17 ms later. With a maximum of
            // 100, the bar fills in roughly 1 to 1.7 s.
            int timeSpan = random.nextInt(8) + 10;
            progressHandler.postDelayed(progressTask, timeSpan);
            // This is tested before the threshold branches, so reaching the maximum takes the
            // hand-off path rather than only updating the tip.
            if (progressBar.getProgress() == progressBar.getMax()) {
                showTip("检查完毕…");
                progressHandler.removeCallbacks(progressTask);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(activity, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
            } else if (progressBar.getProgress() >= 90) {
                showTip("检查完毕…");
            } else if (progressBar.getProgress() >= 70) {
                showTip("检查素材…");
            } else if (progressBar.getProgress() >= 50) {
                showTip("加载素材…");
            } else if (progressBar.getProgress() >= 30) {
                showTip("加载引擎…");
            } else {
                showTip("初始化…");
            }
        }
    };

    private ProgressBar progressBar;
    private TextView tipsText;

    /**
     * Created while the activity is constructed, so it posts to that thread's looper.
     */
    public SplashActivity() {
        progressHandler = new Handler();
    }

    /**
     * Left empty, so back does nothing while the splash runs.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A splash made again, for example on rotation, runs its own bar; the old one's ticks and its
     * pending start of MainActivity are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressHandler.removeCallbacks(progressTask);
        handler.removeCallbacksAndMessages(null);
    }

    private void showTip(String tip) {
        // The tip is followed by the bar's current value and a percent sign in white, for example
        // the tip then "42%".
        tipsText.setText(Html.fromHtml("<big>" + tip + "</big>　" +
                "<font color='#ffffff'>" + progressBar.getProgress() +
                "%</font>"));
    }

    private void initViews() {
        setSwipeEdgeEnabled(false);
        progressBar = findViewById(R.id.progreesBar_loading);
        tipsText = findViewById(R.id.text_tips);
        // Only the first tick is posted here. Every later tick is posted by progressTask itself.
        progressHandler.postDelayed(progressTask, 700);
    }
}
