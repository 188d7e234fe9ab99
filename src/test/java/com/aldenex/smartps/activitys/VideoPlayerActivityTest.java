/*
 * Opens the player screen with a title and an http address in its intent, then checks that the
 * screen takes the title as its own and gives the same address to its video view.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.xiaohouzi.smartps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void anHttpVideoIsStreamedUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("title", "教程").putExtra("url", "http://127.0.0.1:8080/video/make-face.mp4");
        // setup() runs the activity through create, start and resume, so the intent extras have
        // been read before the checks run.
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("教程", activity.getTitle().toString());
        VideoView videoView = activity.findViewById(R.id.video_player_videoView);
        // The shadow reports the URI string the view was given, so the address is compared as it
        // was set, with no playback involved.
        assertEquals("http://127.0.0.1:8080/video/make-face.mp4", shadowOf(videoView).getVideoURIString());
    }
}
