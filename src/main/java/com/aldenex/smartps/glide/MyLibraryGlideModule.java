/*
 * Returns the path of the directory Glide uses for its photo disk cache under the given context.
 */
package com.aldenex.smartps.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Glide的图片缓存
 */
public class MyLibraryGlideModule {

    /**
     * Glide's disk cache directory.
     */
    public static String getCacheDirectory(Context context) {
        return Glide.getPhotoCacheDir(context).getPath();
    }
}
