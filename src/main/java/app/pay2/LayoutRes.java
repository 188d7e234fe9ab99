/*
 * Copies the app's layout ids for the pay, record, web view, input and share screens into public
 * constants. A layout renamed or removed in the app makes this class fail to compile, so both
 * sides must be changed together.
 */
package app.pay2;

import com.xiaohouzi.smartps.R;

/**
 * The R.layout entries of the pay and share screens; each field reads R.
 */
public final class LayoutRes
{
    public static final int activity_wx_oauth = R.layout.activity_wx_oauth;
    public static final int activity_wx_record = R.layout.activity_wx_record;
    public static final int activity_wx_web_view = R.layout.activity_wx_web_view;
    public static final int activity_wxpreview_pay = R.layout.activity_wxpreview_pay;
    public static final int wx_input_dialog = R.layout.wx_input_dialog;
    public static final int wx_preview_pay_item = R.layout.wx_preview_pay_item;
    public static final int wx_record_item = R.layout.wx_record_item;
    public static final int wx_share_dialog = R.layout.wx_share_dialog;
    public static final int wx_share_dialog_item = R.layout.wx_share_dialog_item;
}
