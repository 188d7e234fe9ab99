/*
 * Shares text, images, emoji and links to WX and QQ. The start* methods launch YXShareActivity
 * with the content, passing the listener through a static field. The show*Chooser methods open a
 * ShareDialog of platforms and pass the pick to the matching show*ShareDialog. That method hands
 * it to ShareAction.share, whose ItemListener routes to one platform sender. Each WX or QQ sender
 * first stores the action's listener and platform in the shared callback and platform fields, so
 * results arriving later through wxReceiver or qqListener are reported to the most recent share.
 * shareBitmap, shareUrlWithThumb and shareImageByPath each call release first, which clears the
 * cached instance and unregisters the receiver and the WX app.
 */
package com.yx.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yx.activitys.ShareDialog;

import app.pay.callback.ItemListener;
import app.pay.callback.OrderListener;
import app.pay.callback.OrderView;
import app.share.core.ShareAction;
import app.share.core.ShareImage;
import app.share.model.ShareContentType;
import app.share.model.SharePlatform;
import app.pay.client.ImageShareUtils;
import app.pay.client.ShareEnvironment;
import app.pay.client.ToastUtils;
import app.util3.PayUtil;

import java.io.File;

/**
 * Wx、QQ分享
 */
public class ShareHandler {
    /**
     * Read from app.pay.CommonData in initSdk; it is both the WX registration id and the suffix of
     * the broadcast action that wxReceiver listens for.
     */
    private String appId;
    private IWXAPI wxApi;
    /**
     * Stays null if initSdk fails before creating it; every start* method then does nothing.
     */
    private Tencent tencent;

    /**
     * Together with platform, overwritten by every WX and QQ sender and read by wxReceiver and
     * qqListener when a result arrives, so starting a second share before the first reports
     * redirects that result to the newer listener.
     */
    private OrderView callback;
    private SharePlatform platform;
    /**
     * Package-private so ImageSaveTask can build the image path; also used for dialogs, starting
     * activities and registering the receiver.
     */
    Context context;

    /**
     * Cached by getInstance and cleared by release; it holds a Context, hence the lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static ShareHandler instance;

    /**
     * Builds a handler only when none is cached; after release has set instance to null, the next
     * call constructs a new one, which runs initSdk and registers the receiver again.
     */
    public static ShareHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (Object.class) {
                instance = new ShareHandler(context);
            }
        }
        return instance;
    }

    /**
     * Public, so callers can also create instances outside the cache; the receiver is registered
     * here through initSdk.
     */
    public ShareHandler(Context context) {
        this.context = context;
        initSdk();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object;
     * ImageSaveTask posts to it to get from its worker thread back onto that thread.
     */
    Handler handler = new Handler();

    //region 分享图片---------------------------------------------------------------------------------------------------------------------

    protected void showImageChooser(final Activity activity, final ShareImage image, final OrderView callback) {
        // The image chooser offers five targets; the platform the user picks comes back through
        // the OrderListener below.
        final ShareDialog dialog = new ShareDialog(context,
                ShareContentType.image,
                SharePlatform.WEIXIN,
                SharePlatform.WEIXIN_CIRCLE,
                SharePlatform.QQ,
                SharePlatform.QZONE,
                SharePlatform.SAVE_GALLERY
        );

        dialog.showDialog();

        dialog.setShareCallback(new OrderListener() {
            @Override
            public void onOrder(SharePlatform platform) {
                // With a null callback every pick is ignored, including cancel; SharePlatform.NULL
                // only produces the cancel message and starts no share.
                if (callback != null) {
                    if (platform == SharePlatform.NULL) {
                        callback.showMessage("Cancel Share.");
                        return;
                    }
                    showImageShareDialog(activity, platform, image, callback);
                }
            }
        });
    }

    public void showImageShareDialog(final Activity activity,
                                     final SharePlatform platform,
                                     ShareImage image,
                                     final OrderView callback) {
        // The ItemListener receives the ShareAction built from these arguments and routes by the
        // platform captured from the chooser, not by any value inside the action.
        ShareAction.share(activity,
                "分享图片",
                "分享图片描述",
                "",
                image,
                ShareContentType.image,
                platform,
                callback,
                new ItemListener() {
                    @Override
                    public void onItem(ShareAction action) {
                        // showOrder is reported before dispatch; for the WX and QQ targets,
                        // success later arrives as hideOrder from wxReceiver or qqListener through
                        // the stored fields.
                        callback.showOrder(platform);

                        // WEIXIN and WEIXIN_CIRCLE share one sender; SharePlatform.getWXScene
                        // turns the platform into the request scene.
                        if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCLE) {
                            shareImageToWeixin(action);
                        } else if (platform == SharePlatform.QQ) {
                            shareImageToQQ(activity, action);
                        } else if (platform == SharePlatform.QZONE) {
                            shareImageToQzone(activity, action);
                        } else if (platform == SharePlatform.SAVE_GALLERY) {
                            // SAVE_GALLERY and MORE are handled by ShareAction itself, without
                            // setting the callback and platform fields.
                            action.saveImage();
                        } else if (platform == SharePlatform.MORE) {
                            action.shareImage();
                        }
                    }
                }
        );
    }

    //endregion

    //region 分享文本---------------------------------------------------------------------------------------------------------------------

    protected void showTextChooser(final Activity activity, final String content, final OrderView callback) {
        // The text chooser offers COPY in place of the gallery and QZONE targets.
        final ShareDialog dialog = new ShareDialog(context,
                ShareContentType.text,
                SharePlatform.WEIXIN,
                SharePlatform.WEIXIN_CIRCLE,
                SharePlatform.QQ,
                SharePlatform.COPY
        );

        dialog.showDialog();

        dialog.setShareCallback(new OrderListener() {
            @Override
            public void onOrder(SharePlatform platform) {
                if (callback != null) {
                    if (platform == SharePlatform.NULL) {
                        callback.showMessage("Cancel Share.");
                        return;
                    }
                    showTextShareDialog(activity, platform, content, callback);
                }
            }
        });
    }

    public void showTextShareDialog(final Activity activity,
                                    final SharePlatform platform,
                                    final String content,
                                    final OrderView callback) {
        // For text, the content goes in the description slot with an empty title and url and no
        // image; the WX and QQ text senders read it back as action.content.
        ShareAction.share(activity,
                "",
                content,
                "",
                null,
                ShareContentType.text,
                platform,
                callback,
                new ItemListener() {
                    @Override
                    public void onItem(ShareAction action) {
                        callback.showOrder(platform);

                        if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCLE) {
                            shareTextToWeixin(action);
                        } else if (platform == SharePlatform.QQ) {
                            // shareTextToQQ only starts the QQ app by intent and registers no
                            // result listener, so hideOrder is reported right after the launch
                            // instead of waiting for a result.
                            shareTextToQQ(action);
                            callback.hideOrder(platform);
                        } else if (platform == SharePlatform.COPY) {
                            action.copyText(content);
                        } else if (platform == SharePlatform.MORE) {
                            action.shareText();
                        }
                    }
                }
        );
    }

    //endregion

    //region 分享表情---------------------------------------------------------------------------------------------------------------------

    protected void showEmojiChooser(final Activity activity, final ShareImage image, final OrderView callback) {
        // Emoji offers WEIXIN without WEIXIN_CIRCLE, plus QQ and the gallery.
        final ShareDialog dialog = new ShareDialog(context,
                ShareContentType.emoji,
                SharePlatform.WEIXIN,
                SharePlatform.QQ,
                SharePlatform.SAVE_GALLERY
        );

        dialog.showDialog();

        dialog.setShareCallback(new OrderListener() {
            @Override
            public void onOrder(SharePlatform platform) {
                if (callback != null) {
                    if (platform == SharePlatform.NULL) {
                        callback.showMessage("Cancel Share.");
                        return;
                    }
                    showEmojiShareDialog(activity, platform, image, callback);
                }
            }
        });
    }

    public void showEmojiShareDialog(final Activity activity,
                                     final SharePlatform platform,
                                     ShareImage image,
                                     final OrderView callback) {
        ShareAction.share(activity,
                "分享表情",
                "分享表情描述",
                "",
                image,
                ShareContentType.emoji,
                platform,
                callback,
                new ItemListener() {
                    @Override
                    public void onItem(ShareAction action) {
                        callback.showOrder(platform);

                        // Only WEIXIN reaches shareEmojiToWeixin, which always targets the chat
                        // session; QQ emoji goes through the same sender as QQ images.
                        if (platform == SharePlatform.WEIXIN) {
                            shareEmojiToWeixin(action);
                        } else if (platform == SharePlatform.QQ) {
                            shareImageToQQ(activity, action);
                        } else if (platform == SharePlatform.SAVE_GALLERY) {
                            action.saveImage();
                        } else if (platform == SharePlatform.MORE) {
                            action.shareImage();
                        }
                    }
                }
        );
    }

    //endregion

    //region 分享链接--------------------------------------------------------------------------------------------------------------------------

    protected void showUrlChooser(final Activity activity,
                                  final String url,
                                  final String title,
                                  final String description,
                                  final ShareImage image, final OrderView callback) {
        // The link chooser ends with COPY_URL, which copies a combined string instead of the url
        // alone.
        final ShareDialog dialog = new ShareDialog(context,
                ShareContentType.url,
                SharePlatform.WEIXIN,
                SharePlatform.WEIXIN_CIRCLE,
                SharePlatform.QQ,
                SharePlatform.QZONE,
                SharePlatform.COPY_URL
        );

        dialog.showDialog();

        dialog.setShareCallback(new OrderListener() {
            @Override
            public void onOrder(SharePlatform platform) {
                if (callback != null) {
                    if (platform == SharePlatform.NULL) {
                        callback.showMessage("Cancel Share.");
                        return;
                    }
                    showUrlShareDialog(activity, platform, title, description, url, image, callback);
                }
            }
        });
    }

    public void showUrlShareDialog(final Activity activity,
                                   final SharePlatform platform,
                                   final String title,
                                   final String description,
                                   final String url,
                                   ShareImage image,
                                   final OrderView callback) {
        // Title, description and url pass straight through, so the WX and QQ webpage senders read
        // them as action.title, action.content and action.url.
        ShareAction.share(activity,
                title,
                description,
                url,
                image,
                ShareContentType.url,
                platform,
                callback,
                new ItemListener() {
                    @Override
                    public void onItem(ShareAction action) {
                        callback.showOrder(platform);

                        if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCLE) {
                            shareUrlToWeixin(action);
                        } else if (platform == SharePlatform.QQ) {
                            shareWebpageToQQ(activity, action);
                        } else if (platform == SharePlatform.QZONE) {
                            shareWebpageToQzone(activity, action);
                        } else if (platform == SharePlatform.COPY_URL) {
                            // The three parts are joined by full-width commas, e.g. title A,
                            // description B and url C give "A，B，C".
                            action.copyUrl(title + "，" + description + "，" + url);
                        } else if (platform == SharePlatform.MORE) {
                            action.shareTextWithUrl();
                        }
                    }
                }
        );
    }

    //endregion

    //region private

    private void initSdk() {
        // Any exception below is printed and shown as a toast, and fields set before the failure
        // keep their values; a missing provider authority, for instance, leaves wxApi created but
        // tencent null.
        try {
            appId = app.pay.CommonData.getInstance().appId;
            // Runs after appId is read because the action string the receiver filters on contains
            // it.
            registerReceiver();
            wxApi = WXAPIFactory.createWXAPI(context, appId);

            String authority = ShareEnvironment.getFileProviderAuthority(context);
            // The QQ instance needs the FileProvider authority declared in the manifest; a null or
            // empty value aborts before tencent is created.
            if (TextUtils.isEmpty(authority)) {
                throw new Exception("need config <provider></provider> property in Manifest.");
            }

            // The QQ app id is taken from pay.data.CommonData, not from the appId field read
            // above.
            tencent = Tencent.createInstance(pay.data.CommonData.getInstance().appId, context, authority);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(context, "配置有误，请查看logcat日志");
        }
    }

    protected void registerReceiver() {
        // The action is "wx_share_" plus appId, e.g. appId "abc" gives "wx_share_abc"; a WX result
        // is only seen if it is broadcast with exactly this action.
        IntentFilter intentFilter = new IntentFilter("wx_share_" + appId);
        context.registerReceiver(wxReceiver, intentFilter);
    }

    /**
     * Receives WX share results for the lifetime of its registration and reports them to whatever
     * callback and platform the last sender stored.
     */
    private final BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode extra defaults to 0 and therefore counts as success.
            int errCode = intent.getIntExtra("errCode", 0);

            if (callback != null) {
                String action = intent.getAction();

                if (action != null && action.equals("wx_share_" + appId)) {
                    // 0 reports hideOrder with the stored platform, -2 reports a user-cancel
                    // message, and any other code forwards the errStr extra as the message.
                    if (errCode == 0) {
                        callback.hideOrder(platform);
                    } else if (errCode == -2) {
                        callback.showMessage("WX_SHARE_USER_CANCEL");
                    } else {
                        String errStr = intent.getStringExtra("errStr");
                        callback.showMessage(errStr);
                    }
                }
            }
        }
    };

    //endregion

    //region 启动分享页

    public void shareBitmap(final Bitmap bitmap, final OrderView callback) {
        // Clears the cached instance first, so a later getInstance builds a fresh handler with its
        // own receiver.
        release();

        // The progress dialog is shown on the calling thread and saving runs on a new thread;
        // ShowSavedImageTask later dismisses the dialog through handler.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "初始化，请稍等...");

        new Thread(new ImageSaveTask(this, bitmap, dialog, callback)).start();
    }

    /**
     * The listener reaches YXShareActivity through its static field, not the intent;
     * FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
     */
    void startImageShare(final OrderView callback, final ShareImage image) {
        if (tencent != null) {
            YXShareActivity.listener = callback;

            Intent intent = new Intent();
            intent.setClass(context, YXShareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("imageResource", image);
            intent.putExtra("shareType", ShareContentType.image);
            context.startActivity(intent);
        }
    }

    /**
     * The drawable id is wrapped by ShareImage.fromResId and used as the link's thumbnail.
     */
    public void shareUrlWithThumb(final String url, final String title, final String description, int thumbResId, final OrderView callback) {
        release();
        startUrlShare(callback, url, title, description, ShareImage.fromResId(thumbResId));
    }

    private void startUrlShare(OrderView callback, String url, String title, String description, ShareImage image) {
        if (tencent != null) {
            YXShareActivity.listener = callback;

            Intent intent = new Intent();
            intent.setClass(context, YXShareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            intent.putExtra("imageResource", image);
            intent.putExtra("shareType", ShareContentType.url);
            context.startActivity(intent);
        }
    }

    /**
     * The file at imagePath is sent through the emoji flow, with shareType set to emoji.
     */
    public void shareImageByPath(String imagePath, OrderView callback) {
        release();
        startEmojiShare(callback, ShareImage.fromPath(imagePath));
    }

    private void startEmojiShare(OrderView callback, ShareImage image) {
        if (tencent != null) {
            YXShareActivity.listener = callback;

            Intent intent = new Intent();
            intent.setClass(context, YXShareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("imageResource", image);
            intent.putExtra("shareType", ShareContentType.emoji);
            context.startActivity(intent);
        }
    }

    /**
     * Package name plus a fixed suffix, e.g. package "com.example" gives
     * "com.example.YXShare_Broadcast".
     */
    public String getBroadcastAction() {
        return context.getPackageName() + ".YXShare_Broadcast";
    }

    /**
     * Reads a boolean extra keyed by that string rather than the intent's action; it returns false
     * when the extra is absent.
     */
    public boolean isShareResult(Intent intent) {
        return intent.getBooleanExtra(getBroadcastAction(), false);
    }

    //endregion

    //region Wx分享

    private void shareTextToWeixin(ShareAction action) {
        this.callback = action.listener;
        this.platform = action.platform;

        WXTextObject textObj = new WXTextObject();
        // The same content serves as the text object and the message description.
        textObj.text = action.content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = action.content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = PayUtil.appendTimestamp("text");
        req.message = msg;
        req.scene = SharePlatform.getWXScene(action.platform);

        wxApi.sendReq(req);
    }

    private void shareImageToWeixin(ShareAction action) {
        this.callback = action.listener;
        this.platform = action.platform;

        WXMediaMessage msg = new WXMediaMessage();
        // The image is referenced through a share URI built by ImageShareUtils.getShareUri from
        // the file at action.imagePath; only the thumbnail, scaled to width 144 and PNG-encoded,
        // travels as bytes.
        Bitmap bitmap = action.getThumbnail();

        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = ImageShareUtils.getShareUri(context, new File(action.imagePath));

        msg.mediaObject = imageObject;
        msg.thumbData = PayUtil.bitmapToPng(ImageShareUtils.scaleToWidth(bitmap, 144), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = PayUtil.appendTimestamp("img");
        req.message = msg;
        req.scene = SharePlatform.getWXScene(action.platform);

        wxApi.sendReq(req);
    }

    public void shareEmojiToWeixin(ShareAction action) {
        this.callback = action.listener;
        this.platform = action.platform;

        // The emoji thumbnail is scaled to width 120 before PNG encoding; the emoji itself is
        // referenced by its share URI.
        Bitmap bitmap = ImageShareUtils.scaleToWidth(action.getThumbnail(), 120);
        byte[] bytes = PayUtil.bitmapToPng(bitmap, true);

        WXEmojiObject emojiObject = new WXEmojiObject();
        emojiObject.emojiPath = ImageShareUtils.getShareUri(context, new File(action.imagePath));

        WXMediaMessage msg = new WXMediaMessage();
        msg.thumbData = bytes;
        msg.mediaObject = emojiObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = PayUtil.appendTimestamp("emoji");
        req.message = msg;
        // 表情只发给会话
        req.scene = SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    private void shareUrlToWeixin(ShareAction action) {
        this.callback = action.listener;
        this.platform = action.platform;

        WXWebpageObject webpage = new WXWebpageObject();
        // The url passes through PayUtil.appendShareId before sending, and the thumbnail is scaled
        // to width 80 and set through setThumbImage.
        webpage.webpageUrl = PayUtil.appendShareId(action.url);

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = action.title;
        msg.description = action.content;
        msg.setThumbImage(ImageShareUtils.scaleToWidth(action.getThumbnail(), 80));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = PayUtil.appendTimestamp("url");
        req.message = msg;
        req.scene = SharePlatform.getWXScene(action.platform);

        wxApi.sendReq(req);
    }

    //endregion

    //region QQ分享

    private void shareWebpageToQzone(Activity activity, ShareAction action) {
        this.callback = action.listener;
        this.platform = action.platform;

        Bundle params = new Bundle();
        // The Qzone and QQ webpage senders differ only in the req_type value and in which Tencent
        // method they call.
        params.putInt("req_type", 0);
        params.putString("title", action.title);
        params.putString("summary", action.content);
        params.putString("targetUrl", action.url);

        tencent.shareToQzone(activity, params, qqListener);
    }

    private void shareWebpageToQQ(Activity activity, ShareAction action) {
        this.callback = action.listener;
        this.platform = action.platform;

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", action.title);
        params.putString("summary", action.content);
        params.putString("targetUrl", action.url);

        tencent.shareToQQ(activity, params, qqListener);
    }

    private void shareTextToQQ(ShareAction action) {
        this.callback = action.listener;
        this.platform = action.platform;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Targets QQ's JumpActivity by explicit component with a plain-text SEND intent, bypassing
        // the Tencent SDK and qqListener.
        shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        shareIntent.putExtra(Intent.EXTRA_TEXT, action.content);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(shareIntent);
    }

    private void shareImageToQQ(Activity activity, ShareAction action) {
        this.callback = action.listener;
        this.platform = action.platform;

        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // QQ receives the local file path directly, whereas the WX senders wrap the same path in a
        // share URI.
        params.putString("imageLocalUrl", action.imagePath);

        tencent.shareToQQ(activity, params, qqListener);
    }

    private void shareImageToQzone(Activity activity, ShareAction action) {
        this.callback = action.listener;
        this.platform = action.platform;

        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", action.imagePath);
        // Qzone image sharing also goes through shareToQQ; this cflag extra of 1 is the only
        // difference from shareImageToQQ.
        params.putInt("cflag", 1);

        tencent.shareToQQ(activity, params, qqListener);
    }

    /**
     * Shared by every QQ send and by onActivityResult; each outcome is reported against the stored
     * callback and platform, and dropped when callback is null.
     */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (callback != null) {
                callback.hideOrder(platform);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.showMessage(uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.showMessage("QQ_SHARE_USER_CANCEL");
            }
        }
    };

    /**
     * The hosting Activity must forward its results here so the Tencent SDK can deliver them to
     * qqListener.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }


    //endregion

    public void release() {
        try {
            // The receiver is unregistered only while instance is non-null, so a second release
            // skips it; any exception here or from unregisterApp is printed and swallowed.
            if (instance != null) {
                instance = null;
                context.unregisterReceiver(wxReceiver);
            }

            if (wxApi != null) {
                // unregisterApp runs on every call whenever wxApi exists, independent of the
                // instance check above.
                wxApi.unregisterApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
