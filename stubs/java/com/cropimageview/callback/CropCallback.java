package com.cropimageview.callback;

import android.graphics.Bitmap;

/** Part of the crop view stand-in (see CropImageView): the result of cutting out the frame. */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
