/*
 * Builds share-menu entries, each with a label and an icon, for the platforms asked for, and
 * checks whether each entry can be used on the device. buildItems keeps the caller's order and
 * always adds a MORE entry last. isAvailable asks PayUtil about WeChat and QQ entries and accepts
 * local actions outright.
 */
package app.share.model;

import android.content.Context;

import app.pay2.DrawableRes;
import app.util3.PayUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareItem {
	public String title;
	public int iconRes;
	public SharePlatform platform;

	public ShareItem(String title, int iconRes, SharePlatform platform) {
		this.title = title;
		this.iconRes = iconRes;
		this.platform = platform;
	}

	/**
	 * Platforms with no mapping here, MORE and NULL, are skipped, so passing MORE does not
	 * duplicate it, but repeated arguments give repeated entries. For example, buildItems(QQ,
	 * COPY) gives QQ, 复制文本, 更多, and no arguments gives only 更多.
	 */
	public static List<ShareItem> buildItems(SharePlatform... items) {
		List<ShareItem> list = new ArrayList<ShareItem>();

		for (SharePlatform item : items) {
			if (item == SharePlatform.WEIXIN) {
				list.add(new ShareItem("微信", DrawableRes.wx_socialize_wechat, SharePlatform.WEIXIN));
			} else if (item == SharePlatform.WEIXIN_CIRCLE) {
				list.add(new ShareItem("朋友圈", DrawableRes.wx_socialize_wxcircle, SharePlatform.WEIXIN_CIRCLE));
			} else if (item == SharePlatform.QQ) {
				list.add(new ShareItem("QQ", DrawableRes.wx_socialize_qq, SharePlatform.QQ));
			} else if (item == SharePlatform.QZONE) {
				list.add(new ShareItem("QQ空间", DrawableRes.wx_socialize_qzone, SharePlatform.QZONE));
			} else if (item == SharePlatform.COPY) {
				list.add(new ShareItem("复制文本", DrawableRes.wx_socialize_copy, SharePlatform.COPY));
			} else if (item == SharePlatform.COPY_URL) {
				list.add(new ShareItem("复制链接", DrawableRes.wx_socialize_copyurl, SharePlatform.COPY_URL));
			} else if (item == SharePlatform.SAVE_GALLERY) {
				list.add(new ShareItem("保存相册", DrawableRes.wx_socialize_save_gallery, SharePlatform.SAVE_GALLERY));
			}
		}

		list.add(new ShareItem("更多", DrawableRes.wx_socialize_more, SharePlatform.MORE));

		return list;
	}

	/**
	 * NULL returns false, and a null item throws NullPointerException.
	 */
	public static boolean isAvailable(Context appContext, ShareItem item) {
		SharePlatform platform = item.platform;
		if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCLE) {
			return PayUtil.hasSecondaryPackage(appContext);
		} else if (platform == SharePlatform.QQ || platform == SharePlatform.QZONE) {
			return PayUtil.isQqInstalled(appContext);
		} else if (platform == SharePlatform.MORE || platform == SharePlatform.COPY
				|| platform == SharePlatform.COPY_URL
				|| platform == SharePlatform.SAVE_GALLERY) {
			return true;
		} else {
			return false;
		}
	}

}
