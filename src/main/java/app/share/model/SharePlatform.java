/*
 * Share targets; getWXScene returns 0 only for WEIXIN and 1 for every other value, including
 * non-Weixin targets.
 */
package app.share.model;

public enum SharePlatform {
	WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, COPY, COPY_URL, SAVE_GALLERY, MORE, NULL;
	
	public static int getWXScene(SharePlatform target) {
		return target == SharePlatform.WEIXIN ? 0 : 1;
	}
}
