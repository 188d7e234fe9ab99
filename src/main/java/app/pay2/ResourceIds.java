/*
 * Copies the app's view ids for the pay, order-record, web view and share screens into public
 * constants that the pay code reads. Each field is initialised from the app's R.id, so a view id
 * renamed or dropped from the layouts stops this class from compiling, and new views must be added
 * to the layouts first.
 */
package app.pay2;

import com.xiaohouzi.smartps.R;

/**
 * The R.id entries of the pay and share screens; each field reads R.
 */
public final class ResourceIds
{
    /**
     * The only id here without the wx_ prefix.
     */
    public static final int online_error_btn_retry = R.id.online_error_btn_retry;
    public static final int wx_amount = R.id.wx_amount;
    public static final int wx_convert_button = R.id.wx_convert_button;
    public static final int wx_convert_close = R.id.wx_convert_close;
    public static final int wx_convert_editText = R.id.wx_convert_editText;
    public static final int wx_goodsName = R.id.wx_goodsName;
    public static final int wx_main_layout = R.id.wx_main_layout;
    public static final int wx_not_record = R.id.wx_not_record;
    public static final int wx_oauth_appName = R.id.wx_oauth_appName;
    public static final int wx_oauth_close = R.id.wx_oauth_close;
    public static final int wx_oauth_icon = R.id.wx_oauth_icon;
    public static final int wx_oauth_qq_button = R.id.wx_oauth_qq_button;
    public static final int wx_oauth_weixin_button = R.id.wx_oauth_weixin_button;
    public static final int wx_pay_button = R.id.wx_pay_button;
    public static final int wx_pay_checkBox = R.id.wx_pay_checkBox;
    public static final int wx_pay_convert_text = R.id.wx_pay_convert_text;
    public static final int wx_pay_coupon = R.id.wx_pay_coupon;
    public static final int wx_pay_help = R.id.wx_pay_help;
    public static final int wx_pay_icon = R.id.wx_pay_icon;
    public static final int wx_pay_item = R.id.wx_pay_item;
    public static final int wx_pay_listview = R.id.wx_pay_listview;
    public static final int wx_pay_service = R.id.wx_pay_service;
    public static final int wx_pay_text = R.id.wx_pay_text;
    public static final int wx_pay_total = R.id.wx_pay_total;
    public static final int wx_recommend_text = R.id.wx_recommend_text;
    /**
     * These wx_record_item_ ids share their prefix with LayoutRes.wx_record_item.
     */
    public static final int wx_record_item_copy_button = R.id.wx_record_item_copy_button;
    public static final int wx_record_item_description = R.id.wx_record_item_description;
    public static final int wx_record_item_icon = R.id.wx_record_item_icon;
    public static final int wx_record_item_title = R.id.wx_record_item_title;
    public static final int wx_record_listView = R.id.wx_record_listView;
    public static final int wx_scrollView = R.id.wx_scrollView;
    public static final int wx_service = R.id.wx_service;
    public static final int wx_share_view_main_root = R.id.wx_share_view_main_root;
    public static final int wx_share_view_menu_item_image_view = R.id.wx_share_view_menu_item_image_view;
    public static final int wx_share_view_menu_item_text_view = R.id.wx_share_view_menu_item_text_view;
    public static final int wx_share_view_root_content_cancel = R.id.wx_share_view_root_content_cancel;
    public static final int wx_share_view_root_content_gridView = R.id.wx_share_view_root_content_gridView;
    public static final int wx_share_view_root_content_title = R.id.wx_share_view_root_content_title;
    public static final int wx_webView = R.id.wx_webView;
    public static final int wx_webView_progressBar = R.id.wx_webView_progressBar;
}
