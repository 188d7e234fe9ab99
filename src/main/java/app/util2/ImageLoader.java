/*
 * Declares an image-loading contract where init takes a Context, and loadImage and loadRound then
 * put an image from a URL string into an ImageView, plain or rounded.
 */
package app.util2;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable{

    void init(Context context);

    void loadImage(ImageView imageView, String imageUrl);
    void loadRound(ImageView imageView, String imageUrl);
}
