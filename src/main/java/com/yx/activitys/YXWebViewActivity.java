/*
 * Shows a help page in a WebView, with a progress bar and a retry layout. The url field is the
 * shared state: initData sets it from the intent, each followed http link replaces it, and the
 * retry button reloads it. The WebViewClient handles all navigation itself, and back walks the
 * WebView history before closing the activity.
 */
package com.yx.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.pay2.LayoutRes;
import app.pay2.ResourceIds;
import app.util.AppUtils;
import app.util.loader.ContentLoader;
import app.util3.PayUtil;

public class YXWebViewActivity extends AppCompatActivity
{

	private Activity activity;

	private void initData() {
		activity = this;
		// The raw intent URL goes through ContentLoader.toServiceUrl before it is used.
		url = ContentLoader.toServiceUrl(getIntent().getStringExtra("url"));
		getIntent().getStringExtra("title");
		initViews();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setElevation(0.0F);
			setTitle("支付帮助");
		}
	}

	private void initViews() {
		webView = findViewById(ResourceIds.wx_webView);
		progressBar = findViewById(ResourceIds.wx_webView_progressBar);
		retryLayout = findViewById(ResourceIds.online_error_btn_retry);
		retryLayout.setVisibility(View.GONE);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is turned on before the first load.
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);

		retryLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				retryLayout.setVisibility(View.GONE);
				webView.loadUrl(url);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				retryLayout.setVisibility(View.VISIBLE);
				// Loading a blank page hides the WebView's error content while the retry layout is
				// visible.
				webView.loadUrl("about:blank");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// QQ chat links carry the account number in the uin parameter
				if (url.startsWith("mqqwpa")) {
					// Group 1 of uin=(\d+) is the digit run, so a link containing uin=12345 yields
					// "12345".
					String uin = AppUtils.regexGroup(url, "uin=(\\d+)", 1);
					PayUtil.openQqChat(activity, uin);
				}
				// The parameter shadows the field, so the qualified name stores the rewritten URL
				// where retry will find it.
				if (url.startsWith("http")) {
					YXWebViewActivity.this.url = ContentLoader.toServiceUrl(url);
					view.loadUrl(YXWebViewActivity.this.url);
				}
				// Returning true for every URL stops the WebView from loading anything itself, and
				// links that are neither mqqwpa nor http are ignored.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// The bar hides once progress reaches its maximum. The page title replaces the bar
				// title only if it is non-empty and contains no dot.
				if (progressBar.getMax() == newProgress) {
					progressBar.setVisibility(View.GONE);
					if (webView.getTitle() != null
							&& webView.getTitle().length() > 0
							&& !webView.getTitle().contains(".")) {
						setTitle(webView.getTitle());
					}
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private WebView webView;
	private ProgressBar progressBar;
	private RelativeLayout retryLayout;
	private String url;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutRes.activity_wx_web_view);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first and closes the activity only on the first page;
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(menuItem);
	}

}
