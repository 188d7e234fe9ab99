/*
 * Runs on the worker thread that ShareHandler.shareBitmap starts. It writes the bitmap to a
 * freshly created image path and waits 500 ms. It then posts ShowSavedImageTask to the
 * ShareHandler's handler, which dismisses the dialog and starts the image share.
 */
package com.yx.share;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import app.pay.callback.OrderView;
import app.pay.client.ImageShareUtils;
import app.util.AppUtils;

class ImageSaveTask implements Runnable {

    final Bitmap bitmap;
    final ProgressDialog dialog;
    final OrderView callback;
    final ShareHandler shareHandler;

    ImageSaveTask(ShareHandler shareHandler, Bitmap bitmap, ProgressDialog dialog, OrderView callback) {
        this.shareHandler = shareHandler;
        this.bitmap = bitmap;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void run() {
        final String path = ImageShareUtils.createImagePath(shareHandler.context, null);
        ImageShareUtils.saveBitmap(bitmap, path);

        AppUtils.sleep(500L);

        shareHandler.handler.post(new ShowSavedImageTask(this, path));
    }
}
