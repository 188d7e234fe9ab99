/*
 * Loads the picture at a URL into an ImageView through Glide, with the request tied to the given
 * activity.
 */
package com.aldenex.smartps.glide;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoader {
    /**
     * 加载网络图片到ImageView
     */
    public static void load(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }
}
