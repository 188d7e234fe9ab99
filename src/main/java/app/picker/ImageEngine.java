/*
 * Adapts Glide to the ImageLoader interface: each call starts a Glide request bound to the view's
 * context and loads the URL or path straight into the view, either unchanged or circle-cropped.
 */
package app.picker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.util2.ImageLoader;

/**
 * Glide-backed image loader handed to the picker.
 */
public class ImageEngine implements ImageLoader {

    @Override
    public void init(Context context) {
    }

    @Override
    public void loadImage(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext()).load(imageUrl).into(imageView);
    }

    @Override
    public void loadRound(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext()).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
