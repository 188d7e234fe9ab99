/*
 * Copies the app's drawable ids for pay-option and share icons into public constants. Because the
 * class imports the app's own R, the values always match the resources of the build that compiles
 * it, and renaming or removing one of these drawables stops this file from compiling.
 */
package app.pay2;

import com.xiaohouzi.smartps.R;

/**
 * The R.drawable entries of the pay channels and share platforms; each field reads R.
 */
public final class DrawableRes
{
    public static final int wx_paytype_alipay = R.drawable.wx_paytype_alipay;
    public static final int wx_paytype_coupon = R.drawable.wx_paytype_coupon;
    public static final int wx_paytype_qqpay = R.drawable.wx_paytype_qqpay;
    public static final int wx_paytype_weixin = R.drawable.wx_paytype_weixin;
    /**
     * The wx_socialize_ entries start here; the wx_paytype_ entries above are the pay-option
     * icons.
     */
    public static final int wx_socialize_copy = R.drawable.wx_socialize_copy;
    public static final int wx_socialize_copyurl = R.drawable.wx_socialize_copyurl;
    public static final int wx_socialize_more = R.drawable.wx_socialize_more;
    public static final int wx_socialize_qq = R.drawable.wx_socialize_qq;
    public static final int wx_socialize_qzone = R.drawable.wx_socialize_qzone;
    public static final int wx_socialize_save_gallery = R.drawable.wx_socialize_save_gallery;
    public static final int wx_socialize_wechat = R.drawable.wx_socialize_wechat;
    public static final int wx_socialize_wxcircle = R.drawable.wx_socialize_wxcircle;
}
