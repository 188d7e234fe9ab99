/*
 * Shows the locally stored purchase records in a list. onCreate sets the layout, then initUi binds
 * views, which starts loadRecords. A background thread loads the records and posts them back to
 * fill RecordAdapter, or shows the empty view. The destroyed flag, set in onDestroy, stops that
 * posted work from touching views after the activity is gone.
 */
package com.yx.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.pay2.DrawableRes;
import app.pay2.LayoutRes;
import app.pay2.PayManager;
import app.pay2.ResourceIds;
import app.pay.client.ToastUtils;
import app.share.core.PayResult;
import app.share.model.PayType;
import app.util.AppUtils;
import app.util3.AppUtil;
import com.renbera.libs.base.ViewUtils;

import java.util.List;

public class YXRecordActivity extends AppCompatActivity
{
	private Activity activity;
	private TextView emptyView;
	private ListView recordList;
	private RecordAdapter adapter;
	private ProgressDialog progressDialog;
	/**
	 * Read and written only on the UI thread, by onDestroy and by the Runnable posted from
	 * loadRecords.
	 */
	private boolean destroyed;

	/**
	 * The spinner is created before the thread starts, so progressDialog is set by the time
	 * onDestroy can run.
	 */
	private void loadRecords() {
		progressDialog = ProgressDialog.show(activity, "", "加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Waits half a second before loading; this runs off the UI thread.
				AppUtils.sleep(500L);
				final List<PayResult> items = PayManager.loadPackageRecords(activity);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Returns early after destroy, because onDestroy has already dismissed the
						// spinner.
						if (destroyed) {
							return;
						}
						if (items.size() > 0) {
							adapter = new RecordAdapter(activity, items);
							// Example: three records give the title 购买记录（3）.
							setTitle("购买记录（" + items.size() + "）");
							recordList.setAdapter(adapter);
						} else {
							emptyView.setVisibility(View.VISIBLE);
						}
						progressDialog.dismiss();
					}
				});
			}
		}).start();
	}

	private void initUi() {
		// Must be set before bindViews, because loadRecords reads activity.
		activity = this;
		bindViews();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setElevation(0.0F);
			// This plain title is replaced by a counted one once records load.
			setTitle("购买记录");
		}
	}

	private void bindViews() {
		emptyView = findViewById(ResourceIds.wx_not_record);
		recordList = findViewById(ResourceIds.wx_record_listView);
		loadRecords();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_wx_record);
		initUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// onCreate always reaches loadRecords first, so progressDialog is set here.
		progressDialog.dismiss();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Renders one PayResult per row: a numbered title, an HTML description, a copy button for the
	 * trade number, a background by payment outcome and an icon by pay type.
	 */
	public class RecordAdapter extends BaseAdapter {
		private Context context;
		private List<PayResult> items;

		public RecordAdapter(Context context, List<PayResult> items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Example: formatLine("商户单号：", "A1") gives <font
		 * color='#383838'><b>商户单号：</b></font>A1<br/>, a bold dark label followed by the value and
		 * a line break.
		 */
		private String formatLine(String label, Object text) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("<font color='#383838'><b>").append(label)
					.append("</b></font>").append(text).append("<br/>");
			return stringBuilder.toString();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				convertView = layoutInflater.inflate(
						LayoutRes.wx_record_item, null);
			}
			ImageView icon = ViewUtils.findCachedView(convertView,
					ResourceIds.wx_record_item_icon);
			TextView title = ViewUtils.findCachedView(convertView,
					ResourceIds.wx_record_item_title);
			TextView description = ViewUtils.findCachedView(
					convertView, ResourceIds.wx_record_item_description);
			Button copyButton = ViewUtils.findCachedView(convertView,
					ResourceIds.wx_record_item_copy_button);

			final PayResult record = items.get(position);
			StringBuilder titleBuilder = new StringBuilder();
			// Numbering starts at 1, so position 0 shows as "1." before the body.
			titleBuilder.append(position + 1).append(".").append(record.body);
			title.setText(titleBuilder.toString());

			StringBuilder descriptionBuilder = new StringBuilder();
			descriptionBuilder
					.append(formatLine("支付金额：", "￥" + record.price))
					.append(formatLine("商户单号：", record.outTradeNo))
					.append(formatLine("订单时间：", record.time))
					.append(formatLine("订单状态：",
							record.paySuccess ? "支付成功" : "支付失败"))
					.append(formatLine("支付方式：", PayType.getPayType(record.payType)));
			description.setText(Html.fromHtml(descriptionBuilder.toString()));

			copyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the merchant trade number that the description also shows.
					AppUtil.copyToClipboard(context, record.outTradeNo);
					ToastUtils.showShortToast(context, "复制成功");
				}
			});

			// Failed payments get a gray row. The color is set for every row because views are
			// recycled.
			convertView.setBackgroundColor(record.paySuccess ? Color.WHITE : Color
					.parseColor("#eaeaea"));

			// Unknown pay types clear the icon, so a recycled row never shows the previous
			// record's icon.
			PayType payType = PayType.toPayType(record.payType);
			int drawableId = -1;
			if (payType == PayType.wx) {
				drawableId = DrawableRes.wx_paytype_weixin;
			} else if (payType == PayType.ali) {
				drawableId = DrawableRes.wx_paytype_alipay;
			} else if (payType == PayType.qq) {
				drawableId = DrawableRes.wx_paytype_qqpay;
			} else if (payType == PayType.convert) {
				drawableId = DrawableRes.wx_paytype_coupon;
			} else {
				icon.setImageDrawable(null);
				return convertView;
			}
			icon.setImageResource(drawableId);
			return convertView;
		}
	}

}
