/*
 * Background job that fetches missing font files one at a time. For each name with no local file
 * it loads the page from ContentLoader.getFontPageUrl and takes the first single-quoted href as
 * the file URL. It downloads that URL to the font file and polls once a second until the
 * downloader reports finished. FontManager.cancelled is checked between fonts and while polling.
 */
package com.aldenex.smartps.data;

import android.app.Activity;

import app.util.AppUtils;
import app.util.DebugLog;
import app.net.callback.DownloadCallback;
import app.common.util.download.task.FontDownloader;
import app.util.loader.ContentLoader;
import com.aldenex.smartps.callback.ValueCallback;

import java.io.File;
import java.util.List;

final class FontDownloadTask implements Runnable {
    //需要下载的字体名字
    final List fontNames;
    final ValueCallback callback;
    final Activity activity;

    FontDownloadTask(List fontNames, Activity activity, ValueCallback callback) {
        this.fontNames = fontNames;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        //所找不到的字体的数量
        int fontCount = this.fontNames.size();
        int downloadedCount = 0;
        for(int index = 0; index < fontCount; index++) {
            if(FontManager.cancelled) break;

            final FontDownloader downloader = new FontDownloader(this.activity);
            String tag = (String)this.fontNames.get(index);
            File fontFile = FontManager.getFontFile(this.activity, tag);
            // downloadedCount advances only for fonts actually fetched, while fontCount is the
            // whole list: with five names and the first already present, the next label reads 1/5.
            if(!fontFile.exists()) {
                final String message = "\n正在下载(" + (++downloadedCount) + "/" + fontCount + ")：\n" + AppUtils.base64Encode(tag) + ".odb";

                String url = ContentLoader.getFontPageUrl(this.activity, tag);
                String html = ContentLoader.load(url);
                // A page without </a> starts no download.
                if(html.contains("</a>")) {
                    String fontUrl = AppUtils.regexGroup(html, "href='(.*?)'", 1);
                    DebugLog.printTag("fontUrl = " + fontUrl);
                    downloader.download(fontUrl, fontFile.getAbsolutePath(), new DownloadCallback() {
                        @Override
                        public void onStart() {
                            // The start label is posted to the UI thread.
                            FontDownloadTask.this.activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    FontDownloadTask.this.callback.onNameSelected(message);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress) {
                            FontDownloadTask.this.callback.onIndexSelected(progress);
                        }

                        @Override
                        public void onSuccess(String path) {
                        }

                        @Override
                        public void onFailure(String errMsg) {
                        }
                    });
                }

                boolean finished = false;
                // Blocks this worker until the download ends. The finished flag is checked before
                // sleeping, so one extra second passes after completion.
                while(!finished) {
                    if(downloader.isFinished()) {
                        finished = true;
                    }

                    try {
                        Thread.sleep(1000L);
                    }
                    catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Cancellation stops the current download and leaves the inner loop; the outer
                    // loop's check then ends the whole task.
                    if(FontManager.cancelled) {
                        downloader.cancel();
                        break;
                    }
                    DebugLog.printTag("等待中->" + index);
                }
            }
        }
        // Runs on every exit path, normal or cancelled, and passes whether the run was cancelled.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FontDownloadTask.this.callback.onFlagChanged(FontManager.cancelled);
            }
        });
    }
}
