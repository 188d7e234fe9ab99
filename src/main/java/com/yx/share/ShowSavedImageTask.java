/*
 * Runs on ShareHandler's handler thread after ImageSaveTask saves the bitmap: it dismisses the
 * progress dialog, then starts the image share with the saved path.
 */
package com.yx.share;

import app.share.core.ShareImage;

class ShowSavedImageTask implements Runnable {
    final String path;
    final ImageSaveTask imageSaveTask;

    ShowSavedImageTask(ImageSaveTask imageSaveTask, String path) {
        this.imageSaveTask = imageSaveTask;
        this.path = path;
    }

    @Override
    public void run() {
        imageSaveTask.dialog.dismiss();
        imageSaveTask.shareHandler.startImageShare(imageSaveTask.callback, ShareImage.fromPath(path));
    }
}
