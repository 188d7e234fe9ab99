/*
 * Shows a share chooser and relays its outcome. On creation it reads the share type and payload
 * from the launching intent, asks the share handler from PayManager for the matching chooser with
 * this activity as callback, then broadcasts the handler's action. Callbacks go to the static
 * listener, and hideOrder and showMessage also finish the activity. After showOrder, the next
 * onResume starts a 300 ms timeout and a waiting dialog; if hideOrder or showMessage does not come
 * first, the timeout reports a message. onDestroy dismisses the dialog, clears the listener and
 * releases the handler.
 */
package com.yx.share;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.yx.activitys.YXBasePayActivity;

import app.pay2.PayManager;
import app.share.R;
import app.pay.callback.OrderView;
import app.share.core.ShareImage;
import app.share.model.ShareContentType;
import app.share.model.SharePlatform;

public class YXShareActivity extends YXBasePayActivity implements OrderView {

	private final Handler handler = new Handler();
	private boolean waitingForResult;
	private ProgressDialog progressDialog;
	/**
	 * Static, so it outlives any one instance; onDestroy nulls it, so it has to be set again
	 * before each launch.
	 */
	public static OrderView listener;

	private final Runnable timeoutTask = new Runnable() {

		@Override
		public void run() {
			handler.removeCallbacks(timeoutTask);
			showMessage("Not Select Share App.");
		}
	};

	private void broadcastShareAction(ShareHandler api) {
		String action = api.getBroadcastAction();
		Intent intent = new Intent();
		// The action name serves both as the intent action and as the key of a true boolean extra.
		intent.putExtra(action, true);
		intent.setAction(action);
		sendBroadcast(intent);
	}

	private void startShare() {
		setTitle("");
		ShareHandler api = PayManager.getShareApi(this);
		ShareContentType shareType = (ShareContentType) getIntent().getSerializableExtra("shareType");
		// A missing or unmatched shareType shows no chooser, but the broadcast below is still
		// sent.
		if (shareType == ShareContentType.text) {
			api.showTextChooser(this, getIntent().getStringExtra("description"), this);
		} else if (shareType == ShareContentType.url) {
			api.showUrlChooser(this, getIntent().getStringExtra("url"), getIntent().getStringExtra("title"), getIntent().getStringExtra("description"), (ShareImage) getIntent().getSerializableExtra("imageResource"), this);
		} else if (shareType == ShareContentType.image) {
			api.showImageChooser(this, (ShareImage) getIntent().getSerializableExtra("imageResource"), this);
		} else if (shareType == ShareContentType.emoji) {
			api.showEmojiChooser(this, (ShareImage) getIntent().getSerializableExtra("imageResource"), this);
		}
		broadcastShareAction(api);
	}

	@Override
	public void showOrder(SharePlatform sharePlatform) {
		// Marks that a target was picked, so the next onResume starts the timeout.
		waitingForResult = true;
		OrderView listener = YXShareActivity.listener;
		if (listener != null) {
			listener.showOrder(sharePlatform);
		}
	}

	@Override
	public void hideOrder(SharePlatform sharePlatform) {
		waitingForResult = false;
		handler.removeCallbacks(timeoutTask);
		OrderView listener = YXShareActivity.listener;
		if (listener != null) {
			listener.hideOrder(sharePlatform);
		}
		// Finishing leads to onDestroy, which dismisses the dialog and clears the static listener.
		finish();
	}

	@Override
	public void showMessage(String message) {
		waitingForResult = false;
		handler.removeCallbacks(timeoutTask);
		OrderView listener = YXShareActivity.listener;
		if (listener != null) {
			listener.showMessage(message);
		}
		finish();
	}

	private void showWaitingDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("等待响应...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only finishes; the listener gets no callback.
				finish();
			}
		});
		progressDialog.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes the result on to the share handler.
		PayManager.getShareApi(this).onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.wx_bottom_in, 0);
		super.onCreate(savedInstanceState);
		startShare();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		listener = null;
		PayManager.getShareApi(this).release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the share target: give it a moment to report, otherwise treat it as cancelled
		if (waitingForResult) {
			// A callback within 300 ms cancels this task, and otherwise the share counts as not
			// completed.
			handler.postDelayed(timeoutTask, 300);
			showWaitingDialog();
		}
	}

}
