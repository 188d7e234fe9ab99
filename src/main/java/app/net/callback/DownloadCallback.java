/*
 * Download listener contract: start, percent progress, saved path or error message.
 */
package app.net.callback;

/**
 * 下载文件回调
 *
 */
public interface DownloadCallback {

    void onStart();

    void onProgress(int percent);

    void onSuccess(String savePath);

    void onFailure(String errorMsg);
}
