package com.cropimageview.callback;

import android.net.Uri;

/** Part of the crop view stand-in (see CropImageView): the result of writing the cut-out. */
public interface SaveCallback {
    void onSuccess(Uri uri);

    void onError(Throwable e);
}
