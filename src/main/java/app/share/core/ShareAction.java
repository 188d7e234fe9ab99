/*
 * Holds one share request and carries it out. The constructor copies or saves the image into a
 * share-cache file and keeps a thumbnail, and share() hands the prepared action to an
 * ItemListener. The instance methods then send it to the system chooser, the clipboard or the
 * gallery. For non-text content the image work runs on a background thread behind a progress
 * dialog, and the callback is posted back to the UI thread, so the action is only used once
 * preparation has ended. After each action the OrderView, if set, gets hideOrder with the platform
 * that was used.
 */
package app.share.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import app.pay.callback.ItemListener;
import app.pay.callback.OrderView;
import app.pay.client.ImageShareUtils;
import app.pay.client.ShareEnvironment;
import app.pay.client.ToastUtils;
import app.share.model.ShareContentType;
import app.share.model.SharePlatform;
import app.util.AppUtils;
import app.util3.AppUtil;

import java.io.File;

public class ShareAction {
	public Activity activity;

	// 分享的标题
	public String title;

	// 分享的文字
	public String content;

	// 分享的链接
	public String url;

	// 保存在APP的分享目录中的图片路径
	public String imagePath;

	// 平台类型
	public SharePlatform platform;

	// 按钮点击事件接口
	public OrderView listener;

	// 分享的图片
	public Bitmap thumbnail;

	/**
	 * Image preparation runs inside the constructor, so it does file I/O on whichever thread
	 * creates the object.
	 */
	private ShareAction(Activity activity, String title, String content, String url, ShareImage image,
			ShareContentType shareType, SharePlatform platform, final OrderView listener) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
		this.imagePath = prepareImage(activity, image);
		this.platform = platform;
		this.listener = listener;
	}

	// 准备图片
	private String prepareImage(Context appContext, ShareImage image) {
		if (image == null) {
			return "";
		} else {
			String filePath;
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A full decode also fills o's size and type fields, and o is then passed to
			// createImagePath; in the bitmap branch nothing is decoded, so o reaches it untouched.
			o.inJustDecodeBounds = false;
			// 文件已经存在，就直接进行复制
			// 图片文件
			if (!TextUtils.isEmpty(image.path)) {
				thumbnail = BitmapFactory.decodeFile(image.path, o);
				// 目标APP的分享目录下创建图片
				filePath = ImageShareUtils.createImagePath(appContext, o);
				AppUtil.copyFile(image.path, filePath);
			} else if (image.bitmap != null) {
				thumbnail = image.bitmap;
				// 目标APP的分享目录下创建图片
				filePath = ImageShareUtils.createImagePath(appContext, o);
				ImageShareUtils.saveBitmap(thumbnail, filePath);
			} else {
				// Reached when neither path nor bitmap is set; if resId is also null, unboxing it
				// throws NullPointerException.
				thumbnail = BitmapFactory.decodeResource(appContext.getResources(),
						image.resId, o);
				// 目标APP的分享目录下创建图片
				filePath = ImageShareUtils.createImagePath(appContext, o);
				ImageShareUtils.saveRawResource(appContext, image.resId, filePath);
			}
			return filePath;
		}
	}

	// 执行分享，非文本内容时会显示进度条，ItemListener 为执行分享的回调
	public static void share(final Activity activity, final String title,
			final String content, final String url, final ShareImage image, final ShareContentType contentType,
			final SharePlatform platform, final OrderView listener, final ItemListener itemListener) {
		// Text content builds the action at once on the calling thread, even when an image is
		// supplied, and shows no dialog.
		if (contentType == ShareContentType.text) {
			itemListener.onItem(new ShareAction(activity, title, content, url, image,
					contentType, platform, listener));
		} else {
			// The dialog is shown before the worker starts and is dismissed on the UI thread just
			// before onItem, so the listener never runs while it is visible.
			final ProgressDialog dialog = ProgressDialog.show(activity, "", "处理中，请稍等...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					final ShareAction action = new ShareAction(activity, title, content, url, image,
							contentType, platform, listener);
					// Adds a fixed 500 ms wait after preparation and before the callback.
					AppUtils.sleep(500);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							itemListener.onItem(action);
						}
					});
				}
			}).start();
		}
	}

	// 清理分享目录的缓存
	public static void refreshMediaCache(final Context appContext) {
		// Deletion runs in the background with no callback, so the caller cannot tell when it has
		// finished.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppUtil.deleteRecursively(ShareEnvironment.getShareCacheDir(appContext));
			}
		}).start();
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	// 复制文字的实现代码
	public void copyText(String text) {
		// The toast appears right after the copy; copyText and copyUrl differ only in the platform
		// passed to hideOrder.
		AppUtil.copyToClipboard(activity, text);
		ToastUtils.showShortToast(activity, "复制成功");
		if (listener != null) {
			listener.hideOrder(SharePlatform.COPY);
		}
	}

	// 分享图片的实现代码
	public void shareImage() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// Shares the cached file at imagePath, turned into a URI by ImageShareUtils.
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(ImageShareUtils.getShareUri(activity, new File(imagePath))));
		activity.startActivity(Intent.createChooser(shareIntent, "分享图片"));		//分享图片
		if (listener != null) {
			listener.hideOrder(SharePlatform.MORE);
		}
	}

	// 复制链接的实现代码
	public void copyUrl(String text) {
		AppUtil.copyToClipboard(activity, text);
		ToastUtils.showShortToast(activity, "复制成功");
		if (listener != null) {
			listener.hideOrder(SharePlatform.COPY_URL);
		}
	}

	// 保存图片的实现代码
	public void saveImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 创建目标图片路径
				BitmapFactory.Options o = new BitmapFactory.Options();
				// Reads only size and type into o, without building the bitmap, which is enough
				// for createShareFileName.
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, o);
				String filePath = ImageShareUtils.createShareFileName(o);
				// 复制图片并加入相册
				AppUtil.copyFile(imagePath, filePath);
				ImageShareUtils.insertImageToGallery(activity, new File(filePath));
			}
		}).start();
		// The toast and hideOrder run right after the thread starts, before the copy and the
		// gallery insert have finished.
		ToastUtils.showShortToast(activity, "保存成功");
		if (listener != null) {
			listener.hideOrder(SharePlatform.SAVE_GALLERY);
		}
	}

	// 分享文字的实现代码
	public void shareText() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The subject joins title and content with a full-width comma, the text is content alone,
		// and url is not sent.
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title + "，" + content);
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(shareIntent, "分享内容"));
		if (listener != null) {
			listener.hideOrder(SharePlatform.MORE);
		}
	}

	// 分享文字的实现代码
	public void shareTextWithUrl() {
		// The text joins all three fields, so title "T", content "C" and url "U" give "T，C，U",
		// while the subject is the title alone.
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		shareIntent
				.putExtra(Intent.EXTRA_TEXT, title + "，" + content + "，" + url);
		activity.startActivity(Intent.createChooser(shareIntent, "分享内容"));
		if (listener != null) {
			listener.hideOrder(SharePlatform.MORE);
		}
	}

}
