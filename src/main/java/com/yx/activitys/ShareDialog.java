/*
 * Shows a grid of share platforms and reports the pick to an OrderListener, or SharePlatform.NULL
 * on cancel. The public constructor inflates the layout and builds a second, themed ShareDialog
 * that holds the content. showDialog attaches the view to that inner dialog and shows it, and
 * onChannelPicked dismisses it. setShareCallback must be called before any pick, because every
 * path ends in shareCallback.onOrder.
 */
package com.yx.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.renbera.libs.base.ViewUtils;
import com.yx.controllers.SocializeImageView;

import app.pay.callback.OrderListener;
import app.pay2.LayoutRes;
import app.pay2.ResourceIds;
import app.pay.StyleRes;
import app.share.model.ShareContentType;
import app.share.model.ShareItem;
import app.share.model.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
    private View contentView;
    /**
     * The inner dialog is the one shown on screen; the outer instance only owns the view and the
     * wiring.
     */
    private ShareDialog shareDialog;
    private OrderListener shareCallback;
    private Context context;

    /**
     * Used only to create the inner dialog with a style, so context, contentView and the callback
     * stay unset on it.
     */
    private ShareDialog(Context context, int theme) {
        super(context, theme);
    }

	public ShareDialog(Context context, ShareContentType type, SharePlatform... channels) {
        super(context);
        this.context = context;
        setupContent(type, channels);
    }

	/**
	 * Single exit for every path (cancel button, backdrop tap, back key and grid item), so the
	 * dialog always closes before the callback runs.
	 */
	private void onChannelPicked(SharePlatform channel) {
        shareDialog.dismiss();
        shareCallback.onOrder(channel);
    }

    /**
     * Needs contentView already inflated, which setupContent does before calling this.
     */
    private void buildContent(ShareContentType type, SharePlatform... channels) {
        shareDialog = new ShareDialog(context, StyleRes.WXShareDialog);
        FrameLayout rootLayout = contentView.findViewById(ResourceIds.wx_share_view_main_root);
        TextView titleView = contentView.findViewById(ResourceIds.wx_share_view_root_content_title);
        GridView gridView = contentView.findViewById(ResourceIds.wx_share_view_root_content_gridView);
        TextView cancelButton = contentView.findViewById(ResourceIds.wx_share_view_root_content_cancel);
        // Consume clicks on the title so they do not reach the root layout
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
		// Any other content type keeps the layout's default title text.
		if (type == ShareContentType.text) {
            titleView.setText("分享文本");
        } else if (type == ShareContentType.url) {
            titleView.setText("分享链接");
        } else if (type == ShareContentType.image) {
            titleView.setText("分享图片");
        } else if (type == ShareContentType.emoji) {
            titleView.setText("分享表情");
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				onChannelPicked(SharePlatform.NULL);
            }
        });
        // Taps on the area around the content reach the root layout and count as a cancel.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				onChannelPicked(SharePlatform.NULL);
            }
        });
		
		// Returning false leaves the key to default handling, but the dialog is not cancelable, so
		// closing comes only from onChannelPicked.
		shareDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					onChannelPicked(SharePlatform.NULL);
				}
				return false;
			}
		});
		
		// The adapter drops unavailable items, so the grid may show fewer platforms than were
		// passed, or none.
		ShareMenuAdapter menuAdapter = new ShareMenuAdapter(context, ShareItem.buildItems(channels));
        gridView.setAdapter(menuAdapter);
        menuAdapter.setCallback(new OrderListener() {
            @Override
            public void onOrder(SharePlatform channel) {
                onChannelPicked(channel);
            }
        });
    }

	/**
	 * Call once per dialog, because adding contentView a second time would give the view two
	 * parents.
	 */
	public void showDialog() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        shareDialog.addContentView(contentView, layoutParams);
        Window window = shareDialog.getWindow();
        // Nothing is shown when the inner dialog has no window.
        if (window != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Full-screen window placed at the bottom of the display
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = displayMetrics.heightPixels;
            params.width = FrameLayout.LayoutParams.FILL_PARENT;
            params.height = FrameLayout.LayoutParams.FILL_PARENT;
            shareDialog.onWindowAttributesChanged(params);
			// Cancel and outside touch are off, so every close goes through onChannelPicked and
			// reaches the callback.
			shareDialog.setCancelable(false);
		    shareDialog.setCanceledOnTouchOutside(false);
			shareDialog.show();
        }
    }

    /**
     * Also called by the constructor. Calling it again replaces contentView and builds a fresh
     * inner dialog.
     */
    public void setupContent(ShareContentType type, SharePlatform... channels) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(LayoutRes.wx_share_dialog, null);
        buildContent(type, channels);
    }

    public void setShareCallback(OrderListener shareCallback) {
        this.shareCallback = shareCallback;
    }
	
    /**
     * Inner class, created for a ShareDialog, that keeps only the items ShareItem.isAvailable
     * accepts for this context.
     */
    public class ShareMenuAdapter extends BaseAdapter {
        private OrderListener callback;
        private List<ShareItem> items = new ArrayList<>();
        private LayoutInflater inflater;

		public ShareMenuAdapter(Context context, List<ShareItem> items) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (ShareItem item : items) {
                if (ShareItem.isAvailable(context, item)) {
                    this.items.add(item);
                }
            }
        }

        public void setCallback(OrderListener callback) {
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // The grid never needs getItem or ids, because getView reads the list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the icon, text and click listener are all reset below and no
            // stale platform stays bound.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.wx_share_dialog_item, null);
            }
            final ShareItem item = items.get(position);
            SocializeImageView icon = ViewUtils.findCachedView(convertView, ResourceIds.wx_share_view_menu_item_image_view);
            TextView title = ViewUtils.findCachedView(convertView, ResourceIds.wx_share_view_menu_item_text_view);
            icon.setImageResource(item.iconRes);
            icon.setBackgroundColors(-1, -3092272);
            icon.setBackgroundShape(SocializeImageView.BG_SHAPE);
            title.setText(item.title);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the platform bound to this row when getView last ran for it.
                    callback.onOrder(item.platform);
                }
            });
            return convertView;
        }
    }

}
