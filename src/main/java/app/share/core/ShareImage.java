/*
 * Describes a share image by one source: bitmap, resource id or file path. Each constructor sets
 * only its own field and leaves the others null, and ShareAction checks them in the order path,
 * bitmap, resId.
 */
package app.share.core;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareImage implements Serializable {
	public Bitmap bitmap;
	public Integer resId;
	public String path;

	public ShareImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public ShareImage(Integer resId) {
		this.resId = resId;
	}

	public ShareImage(String path) {
		this.path = path;
	}

	public static ShareImage fromBitmap(Bitmap bitmap) {
		return new ShareImage(bitmap);
	}

	public static ShareImage fromResId(Integer resId) {
		return new ShareImage(resId);
	}

	public static ShareImage fromPath(String path) {
		return new ShareImage(path);
	}

}
