/*
 * Runs one download on a new thread and reports start, success or failure through the
 * DownloadCallback. Two volatile flags pass state between the caller's thread and the worker.
 */
package app.common.util.download.task;

import android.app.Activity;

import java.io.File;

import app.net.callback.DownloadCallback;
import app.util.HttpUtils;

/**
 * Downloads one font file on a worker thread. isFinished is true while nothing runs.
 */
public class FontDownloader {

    private volatile boolean running;
    private volatile boolean cancelled;

    public FontDownloader(Activity activity) {
    }

    public void download(final String url, final String path, final DownloadCallback callback) {
        // Set before the thread starts, so isFinished is already false when download returns.
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every callback runs on the worker thread, not the main thread.
                callback.onStart();
                HttpUtils.download(url, path, null, null, null, null);
                File file = new File(path);
                // The flag is read only after HttpUtils.download has returned, so cancel takes
                // effect at that point.
                if (cancelled) {
                    // a cancelled download leaves no partial file
                    file.delete();
                    callback.onFailure("cancelled");
                } else if (file.exists()) {
                    callback.onProgress(100);
                    callback.onSuccess(path);
                } else {
                    callback.onFailure(url);
                }
                running = false;
            }
        }).start();
    }

    public boolean isFinished() {
        return !running;
    }

    public void cancel() {
        cancelled = true;
    }
}
