/*
 * Plays one video whose source and title come from the launching intent. A loading bar shows until
 * playback is prepared, and a progress bar then follows the position. A url starting with "http"
 * is streamed. Any other value is treated as an asset path: it is copied to a temporary file on a
 * worker thread and then played from that file. Once prepared, a runnable updates the bar every
 * second and records the position, so onPause can stop updates and onResume can seek back.
 * Completion restarts playback, so the video loops, and onDestroy deletes the temporary file.
 */
package com.aldenex.smartps.activitys;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.ProgressBar;

import app.analytics.Analytics;
import app.util.AppUtils;

import com.customer.controllers.LoadingBar;
import com.customer.controllers.VideoViewAdaptSize;
import com.renbera.libs.base.BaseActivity;
import com.aldenex.smartps.data.StoragePaths;
import com.xiaohouzi.smartps.R;

import java.io.File;

public class VideoPlayerActivity extends BaseActivity {
    private LoadingBar loadingBar;
    private VideoViewAdaptSize videoView;
    private ProgressBar progressBar;
    private int savedPosition;
    private MediaController mediaController;
    /**
     * The same file name is used by every instance. It is written only for asset sources and
     * deleted in onDestroy.
     */
    private String videoPath = StoragePaths.TMP_DIR + "/VideoPlayerActivity.mp4";

    /**
     * Reschedules itself on every run, so it continues until cancelProgressUpdate removes it.
     * While not playing, it only skips the update.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                savedPosition = videoView.getCurrentPosition();
                progressBar.setProgress(savedPosition);
            }
            scheduleProgressUpdate();
        }
    };

    private void playVideo(final String path) {
        // Any string beginning with "http", including "https", is streamed directly.
        if (path.startsWith("http")) {
            videoView.setVideoURI(Uri.parse(path));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The copy runs off the UI thread. The VideoView is only touched back on the
                    // UI thread, one second after the copy returns.
                    AppUtils.copyAssetToFile(activity, path, videoPath);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoView.setVideoPath(videoPath);
                        }
                    });
                }
            }).start();
        }
    }

    private void setup() {
        clearNavigationClickListener();
        setTitle(getIntent().getStringExtra("title"));
        initViews();
    }

    private void initViews() {
        final String url = getIntent().getStringExtra("url");
        loadingBar = findViewById(R.id.video_player_loadingBar);
        progressBar = findViewById(R.id.video_player_progressBar);
        videoView = findViewById(R.id.video_player_videoView);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Restarting on completion makes the video loop.
                player.start();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                loadingBar.hide();
                player.start();
                // The bar's maximum is the duration in milliseconds, the same unit as the
                // getCurrentPosition values used for its progress.
                progressBar.setMax(videoView.getDuration());
                scheduleProgressUpdate();
            }
        });
        playVideo(url);
    }

    private void scheduleProgressUpdate() {
        handler.postDelayed(progressUpdater, 1000);
    }

    private void cancelProgressUpdate() {
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new File(videoPath).delete();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
        videoView.pause();
        // Kept so that onResume can seek back to this point.
        savedPosition = videoView.getCurrentPosition();
        cancelProgressUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        // resume and then seekTo restore the position saved in onPause or by the last progress
        // update.
        videoView.resume();
        videoView.seekTo(savedPosition);
        scheduleProgressUpdate();
    }
}
