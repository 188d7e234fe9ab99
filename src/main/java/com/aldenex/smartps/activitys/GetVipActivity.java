/*
 * Shows a screen that offers a lifetime VIP purchase, a single-template purchase, or a free tryout
 * earned by rating or sharing the app. buildVipInfos fills vipInfos, and VipInfoAdapter draws that
 * same list as a grid. Tapping a cell updates selectedIndex, the pay button text and the
 * description. The pay button then either starts a payment through PayManager or opens a rating or
 * share dialog. Each path ends by returning result code 123 to the caller, either with "isAllKey"
 * after a purchase or with "tryout" after a rating or share. A coupon returned from
 * GetUserCouponActivity lowers both prices and rebuilds the option list in place.
 */
package com.aldenex.smartps.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.customer.controllers.ExpandGridView;
import com.renbera.libs.base.ViewUtils;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.callback.PageLoadCallback;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.javabeans.GetVipInfo;
import com.aldenex.smartps.javabeans.IconItem;
import com.xiaohouzi.smartps.R;
import com.yx.activitys.YXBasePayActivity;

import app.analytics.Analytics;
import app.util.AppUtils;
import app.util.SharedPrefs;
import app.pay.PayOrder;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.pay.callback.PaymentHandler;
import app.share.model.PayType;
import app.share.model.SharePlatform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GetVipActivity extends YXBasePayActivity {

    /**
     * Main-thread handler that runs the delayed rateRunnable; its callbacks are removed when
     * either rating-dialog button is pressed.
     */
    private Handler handler = new Handler();

    /**
     * Set to this in initWindow before any view is built, because adapters, dialogs, prefs and
     * analytics calls all take it as their context.
     */
    private YXBasePayActivity hostActivity;
    private Button payButton;
    private Button couponButton;
    private TextView descriptionView;
    private TextView explainView;
    private TextView refundView;
    private GridView payStyleGrid;
    private VipInfoAdapter payStyleAdapter;

    private ProgressDialog rateDialog;

    /**
     * Shared by reference with payStyleAdapter, so clearing and rebuilding it here is what the
     * grid shows after notifyDataSetChanged.
     */
    private List<GetVipInfo> vipInfos = new ArrayList<>();
    /**
     * Grid position of the chosen option; 0 is VIP, 1 is a single template, and 2 is whichever
     * tryout entry buildVipInfos added.
     */
    private int selectedIndex = 0;

    /**
     * Starts as the "price" intent extra and is lowered in onActivityResult when a coupon is
     * applied, so later payments use the discounted value.
     */
    private float singlePrice;
    private float vipPrice;
    private String templateTitle;
    private String templateId;

    /**
     * Counts completed share callbacks for the lifetime of this activity instance; the tryout is
     * granted when it reaches 3.
     */
    private int shareCount = 0;

    /**
     * Set when the user leaves for the app market to rate; onResume reads it once and clears it.
     */
    private boolean pendingRate;

    /**
     * Rounds to two decimal places through BigDecimal, so subtracting a coupon does not leave long
     * float fractions in the displayed price.
     */
    private float roundToCents(float value) {
        BigDecimal decimal;
        return (decimal = new BigDecimal(value)).setScale(2, 4).floatValue();
    }

    /**
     * Opens the payment preview for the given price and title; unlockType 1 unlocks everything and
     * 2 unlocks only templateId, and isConvert is true only on the long-press path.
     */
    private void startPayment(float price, final int unlockType, String title, boolean isConvert) {

        PayManager.openPayPreview(hostActivity, price, title, com.evlalor.info.AppInfo.getAppInfo().payType, isConvert, true,
                new PaymentHandler() {

                    @Override
                    public void onStatus(int i, String s) {

                    }

                    // Whenever PayManager invokes startPay, the unlock dialog is shown with the
                    // trade number it passes, and then one analytics event is sent for the pay
                    // type: WeChat, QQ, or Alipay for any other type.
                    @Override
                    public void startPay(PayOrder order, final PayType type, String s) {

                        final String tradeNo = s;
                        showUnlockResult(unlockType, tradeNo);

                        if (type == PayType.wx)
                            Analytics.trackWeixinPaySuccess(hostActivity, price, title);
                        else if (type == PayType.qq)
                            Analytics.trackQqPaySuccess(hostActivity, price, title);
                        else
                            Analytics.trackAliPaySuccess(hostActivity, price, title);

                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so preferences are written only when the user presses its
     * single button.
     */
    private void showUnlockResult(final int unlockType, final String tradeNo) {
        this.buildAlertDialog("提示", unlockType == 2 ? "成功解锁单个模板" : "VIP会员权限已开通", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // For a VIP unlock, "all_key" is set to true and the trade number is stored as a
                // key that maps to "all_key". A single unlock does the same with templateId, which
                // lets a trade number be traced back to what it bought.
                if (unlockType == 1) {
                    SharedPrefs.putBoolean(hostActivity, "all_key", true);
                    SharedPrefs.putString(hostActivity, tradeNo, "all_key");
                    GetVipActivity.this.finishWithAllKey(true);
                } else if (unlockType == 2) {
                    SharedPrefs.putBoolean(hostActivity, templateId, true);
                    SharedPrefs.putString(hostActivity, tradeNo, templateId);
                    GetVipActivity.this.finishWithAllKey(false);
                }
                GetVipActivity.this.finish();
            }
        }, null, null).show();
    }

    /**
     * Records which tryout route succeeded ("appRate" or "shareFriend") and returns result code
     * 123 with tryout=true.
     */
    private void finishWithTryout(String source) {
        Analytics.trackTryout(this.hostActivity, this.templateTitle, source);
        Intent intent = new Intent();
        intent.putExtra("tryout", true);
        this.setResult(123, intent);
        this.finish();
    }

    /**
     * Returns the same result code 123 as the tryout path; the caller tells them apart by the
     * "isAllKey" or "tryout" extra.
     */
    private void finishWithAllKey(boolean isAllkey) {
        Intent intent = new Intent();
        intent.putExtra("isAllKey", isAllkey);
        this.setResult(123, intent);
        this.finish();
    }

    /**
     * Always adds the VIP entry at position 0 and the single-template entry at position 1. At most
     * one tryout entry follows at position 2, and only when AppInfo's isTryout is set. Each
     * selected flag is computed from the argument, so a rebuild keeps the current highlight.
     */
    private void buildVipInfos(int selectedIndex) {

        // The HTML text is rendered in the grid cell, and getButtonText strips it for the pay
        // button. The description quotes a list price of ten times vipPrice.
        vipInfos.add(new GetVipInfo("<font color='red'><big>【推荐】</big></font><br/><br/><font color='#fab325'><big>￥" + vipPrice + "元</big></font><br/><br/>开通永久VIP", selectedIndex == 0, "限时优惠特价：" + vipPrice + "元(原价：" + (vipPrice * 10.0F) + "元，以后会恢复原价)"));
        vipInfos.add(new GetVipInfo("<font color='#fab325'><big>￥" + singlePrice + "元</big></font><br/><br/>购买单个模版", selectedIndex == 1, "仅购买【" + this.templateTitle + "】模版"));

        boolean rated = StoragePaths.isRatingShown(this.hostActivity);
        boolean shared = SharedPrefs.getBoolean(this.hostActivity, "shareFriend");
        // On a channel whose UMENG_CHANNEL contains "huawei", sharing is offered before rating.
        // Elsewhere rating comes first. Once rating has been shown and sharing is done, no tryout
        // entry is added.
        if (AppUtils.getMetaDataString(this.hostActivity, "UMENG_CHANNEL").contains("huawei")) {
            if (!shared && AppInfo.getAppInfo().isTryout) {
                vipInfos.add(new GetVipInfo("<font color='#3CB371'><big>分享应用</big></font><br/><br/>免费获得试用", selectedIndex == 3, "把应用分享给好友，免费获得试用"));
            } else if (!rated && AppInfo.getAppInfo().isTryout) {
                vipInfos.add(new GetVipInfo("<font color='#3CB371'><big>免费试用</big></font><br/><br/>去市场评分", selectedIndex == 2, "去市场五星好评免费试用5次"));
            }
        } else if (!rated && AppInfo.getAppInfo().isTryout) {
            vipInfos.add(new GetVipInfo("<font color='#3CB371'><big>免费试用</big></font><br/><br/>去市场评分", selectedIndex == 2, "去市场五星好评免费试用5次"));
        } else if (!shared && AppInfo.getAppInfo().isTryout) {
            vipInfos.add(new GetVipInfo("<font color='#3CB371'><big>分享应用</big></font><br/><br/>免费获得试用", selectedIndex == 3, "把应用分享给好友，免费获得试用"));
        }

    }

    /**
     * Must run after setContentView, because the title bar needs the action bar and initViews
     * looks up views by id.
     */
    private void initWindow() {

        hostActivity = this;
        this.initTitleBar();
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setElevation(0.0F);
        }

        this.initViews();
    }

    private void initViews() {

        // Prices and template identity come from the launching intent. A missing "price" gives 0,
        // and a missing "title" makes the hashCode call in the payment title fail.
        singlePrice = this.getIntent().getFloatExtra("price", 0.0F);
        vipPrice = com.evlalor.info.AppInfo.getAppInfo().totalPrice;
        templateTitle = this.getIntent().getStringExtra("title");
        templateId = this.getIntent().getStringExtra("id");

        // The list must be filled before the adapter is created and before
        // getButtonText(selectedIndex) reads it below.
        this.buildVipInfos(this.selectedIndex);

        payButton = this.findViewById(R.id.get_vip_button);
        descriptionView = this.findViewById(R.id.get_vip_description);
        explainView = this.findViewById(R.id.explain_text);
        refundView = this.findViewById(R.id.refund_protocol);
        payStyleGrid = this.findViewById(R.id.get_vip_gridView);
        payStyleAdapter = new VipInfoAdapter(this.hostActivity, vipInfos);
        payStyleGrid.setAdapter(payStyleAdapter);
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Positions 0 and 1 start a payment directly. Position 2 can be either tryout
                // entry, so the button's label text decides which dialog appears, and any other
                // label does nothing.
                if (selectedIndex == 0) {
                    GetVipActivity.this.startPayment(vipPrice, 1, "购买所有模板", false);
                } else if (selectedIndex == 1) {
                    GetVipActivity.this.startPayment(singlePrice, 2, "购买单个模版-" + Math.abs(templateTitle.hashCode()), false);
                } else if (selectedIndex == 2) {

                    String text = payButton.getText().toString();
                    AlertDialog.Builder alert;

                    if (text.contains("免费试用")) {
                        alert = GetVipActivity.this.buildAlertDialog("特别提示", "评论完成回到此界面\n等待10~30秒\n识别到5星好评即可获得免费试用\n每人只有一次机会", "5星好评", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppUtils.openAppInMarket((Context) hostActivity);
                                // Set just before the market opens, so the onResume that follows
                                // the user's return starts the rating wait.
                                pendingRate = true;
                            }
                        }, "取消", null);
                    } else {
                        if (!text.contains("分享应用")) {
                            return;
                        }
                        alert = GetVipActivity.this.buildAlertDialog("特别提示", "分享到【微信群】即可免费试用。", "分享", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                shareApp();
                            }
                        }, "取消", null);
                    }

                    alert.show();
                }

            }
        });

        // Long press starts the same two purchases with isConvert true, but only when AppInfo
        // enables it. Returning false otherwise leaves the long press unconsumed.
        payButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (com.evlalor.info.AppInfo.getAppInfo().isConvert) {
                    if (selectedIndex == 0) {
                        startPayment(vipPrice, 1, "购买所有模板", true);
                    } else if (selectedIndex == 1) {
                        startPayment(singlePrice, 2, "购买单个模版-" + Math.abs(templateTitle.hashCode()), true);
                    }
                    return true;
                }
                return false;
            }
        });

        // The adapter calls this after it has updated the selected flags, so the button text,
        // selectedIndex and description always follow the tapped cell.
        payStyleAdapter.setOnSelectListener(new PageLoadCallback() {

            @Override
            public void onPageLoaded(int position, String text) {
                payButton.setText(text);
                selectedIndex = position;
                descriptionView.setText(payStyleAdapter.getInfo(selectedIndex).description);
            }
        });


        // Sets the initial button and description for selectedIndex 0, since no cell has been
        // tapped yet.
        payButton.setText(payStyleAdapter.getButtonText(selectedIndex));
        descriptionView.setText(payStyleAdapter.getInfo(selectedIndex).description);
        explainView.setText(Html.fromHtml("<big>开通说明</big><br/><br/>1.购买VIP会员后立即生效，如未生效请联系在线客服<br/>" +
                "2.VIP会员永久免费更新素材，更新软件也不用重复购买<br/>3.VIP会员仅在本机上永久有效，换手机需要重新购买<br/>"));



        // The refund view starts hidden, so its dialog listener only matters if something later
        // makes the view visible.
        refundView.setVisibility(View.GONE);
        this.refundView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GetVipActivity.this.buildAlertDialog("提示", "1.虚拟商品购买后无法撤销，不支持退款，请知悉。\n2.如有问题请联系在线客服。", "确定", null, null, null).show();
            }
        });

        this.initIconGrid();
    }

    private void initIconGrid() {
        ExpandGridView gridView = this.findViewById(R.id.vip_expandGridView);
        gridView.setAdapter(new IconItemAdapter(this.hostActivity, IconItem.getIconItem()));
    }

    /**
     * Depends on createTitleBarView returning a view, which requires an action bar for this
     * activity.
     */
    private void initTitleBar() {
        View titleView = this.createTitleBarView(R.layout.title_getvip_layout, true);
        TextView titleText = titleView.findViewById(R.id.titleText);
        ((Button) titleView.findViewById(R.id.customer_service)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GetVipActivity.this.hostActivity, OnlineServiceActivity.class);
                intent.putExtra("origin_about", true);
                GetVipActivity.this.startActivity(intent);
            }
        });
        titleText.setText("开通VIP会员");
        couponButton = titleView.findViewById(R.id.get_coupon);
        couponButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GetVipActivity.this.hostActivity, GetUserCouponActivity.class);
                intent.putExtra("origin", "GetUserCouponActivity");
                // Request code 1 matches the check in onActivityResult, where a result code of 1
                // applies the returned coupon.
                GetVipActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * The "t" parameter uses System.nanoTime, so each share sends a different URL. Each hideOrder
     * callback counts as one share. On the third, the "shareFriend" preference is set and the
     * activity finishes with a tryout. Before that, a dialog shows the count and offers to share
     * again.
     */
    private void shareApp() {

        String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + hostActivity.getPackageName() + "&t=" + System.nanoTime();
        PayManager.getShareApi(hostActivity).shareUrlWithThumb(shareUrl, getString(com.umeng.umzid.R.string.app_name), "不会P图也能设计出漂亮的图片。", R.mipmap.ic_launcher, new OrderView() {

            @Override
            public void showMessage(String message) {
            }

            @Override
            public void showOrder(SharePlatform platform) {
            }

            @Override
            public void hideOrder(SharePlatform platform) {
                shareCount++;
                if (shareCount == 3) {
                    SharedPrefs.putBoolean(hostActivity, "shareFriend", true);
                    Toast.makeText(hostActivity, "免费试用", Toast.LENGTH_LONG).show();
                    GetVipActivity.this.finishWithTryout("shareFriend");
                } else {
                    GetVipActivity.this.buildAlertDialog("分享：" + shareCount + "次", "分享3次即可获得免费试用。", "继续分享", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            shareApp();
                        }
                    }, "取消", null).show();
                }
            }
        });
    }

    /**
     * Every dialog built here cannot be dismissed by back or outside touch. A null negativeButton
     * leaves out the second button, while a null listener only dismisses the dialog.
     */
    public AlertDialog.Builder buildAlertDialog(String title, String message, String positiveButton, DialogInterface.OnClickListener positiveListener, String negativeButton, DialogInterface.OnClickListener negativeListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity).setTitle(title).setMessage(message).setPositiveButton(positiveButton, positiveListener)
                .setCancelable(false);
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, negativeListener);
        }

        return builder;
    }

    /**
     * Returns null when there is no support action bar. Otherwise the inflated layout fills the
     * bar, and the parent Toolbar's content insets are zeroed so the custom view spans the full
     * width.
     */
    public View createTitleBarView(int layoutId, boolean showHomeAsUp) {

        ActionBar bar;
        View titleView;
        if ((bar = getSupportActionBar()) == null) {
            return null;
        } else {
            bar.setCustomView((titleView = LayoutInflater.from(this).inflate(layoutId, null)), new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            bar.setDisplayOptions(showHomeAsUp ? 20 : 16);
            ((Toolbar) titleView.getParent()).setContentInsetsAbsolute(0, 0);
            return titleView;
        }
    }

    /**
     * Handles only request 1 with result 1, the coupon screen. The same couponSize is taken off
     * both prices, each is clamped at zero and then rounded. For example, a 5.0 coupon turns 28.0
     * into 23.0 and 3.0 into 0. The list is then rebuilt with the current selection, and the
     * coupon button is hidden so it cannot be used again here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && requestCode == 1) {
            data.getStringExtra("convertCode");
            float couponSize = data.getFloatExtra("couponSize", 0.0F);
            this.singlePrice -= couponSize;
            if (this.singlePrice < 0.0F) {
                this.singlePrice = 0.0F;
            }

            this.singlePrice = this.roundToCents(this.singlePrice);
            this.vipPrice -= couponSize;
            if (this.vipPrice < 0.0F) {
                this.vipPrice = 0.0F;
            }

            this.vipPrice = this.roundToCents(this.vipPrice);
            this.vipInfos.clear();
            this.buildVipInfos(this.selectedIndex);
            this.payStyleAdapter.notifyDataSetChanged();
            this.payButton.setText(this.payStyleAdapter.getButtonText(this.selectedIndex));
            this.couponButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_vip);
        this.initWindow();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    /**
     * Shows the tryout toast, closes the waiting dialog and finishes with the "appRate" tryout. It
     * checks nothing itself, so the only way to stop it is removing it from handler before it
     * runs.
     */
    Runnable rateRunnable = new Runnable() {

        @Override
        public void run() {
            Toast.makeText(hostActivity, "免费试用", Toast.LENGTH_LONG).show();
            GetVipActivity.this.rateDialog.dismiss();
            GetVipActivity.this.finishWithTryout("appRate");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        // Runs only on the first resume after the user was sent to rate. If the rating flag from
        // StoragePaths is already set, nothing is shown, but pendingRate is still cleared.
        if (pendingRate) {
            boolean rated = StoragePaths.isRatingShown(this.hostActivity);
            // the tryout is granted after a random delay of 20 to 34 seconds
            int delaySeconds = (new Random()).nextInt(15) + 20;
            if (!rated) {
                this.rateDialog = new ProgressDialog(this.hostActivity);
                this.rateDialog.setProgressStyle(0);
                this.rateDialog.setCancelable(false);
                this.rateDialog.setCanceledOnTouchOutside(false);
                this.rateDialog.setIcon(R.mipmap.ic_launcher);
                this.rateDialog.setTitle("正在识别好评...");
                this.rateDialog.setMessage("五星好评免费试用\n每人只有一次机会");
                // Either button cancels the pending tryout. The "市场评分" button also reopens the
                // market and sets pendingRate again; this click comes after the clear below, so
                // the next resume repeats the wait.
                this.rateDialog.setButton(-1, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.removeCallbacks(rateRunnable);
                    }
                });

                this.rateDialog.setButton(-2, "市场评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.removeCallbacks(rateRunnable);
                        AppUtils.openAppInMarket((Context) hostActivity);
                        pendingRate = true;
                    }
                });
                this.rateDialog.show();
                this.handler.postDelayed(this.rateRunnable, delaySeconds * 1000);
            }

            this.pendingRate = false;
        }

    }

    /**
     * Draws vipInfos as selectable cells. It keeps the activity's list rather than a copy, and it
     * reports taps through the listener set by setOnSelectListener.
     */
    public class VipInfoAdapter extends BaseAdapter {

        private Context context;
        private List<GetVipInfo> infos;

        /**
         * Makes sure exactly one entry, the one at position, is marked selected, then redraws so
         * the backgrounds update.
         */
        private void selectItem(int position) {
            for(int index = 0; index < this.infos.size(); ++index) {
                GetVipInfo info = this.infos.get(index);
                if (index == position) {
                    info.isSelecte = true;
                } else {
                    info.isSelecte = false;
                }
            }

            this.notifyDataSetChanged();
        }

        public GetVipInfo getInfo(int position) {
            return this.infos.get(position);
        }

        public VipInfoAdapter(Context context, List<GetVipInfo> infos) {
            this.context = context;
            this.infos = infos;
        }

        private PageLoadCallback listener;

        /**
         * Must be set before the first cell is tapped, because getView's click handler calls the
         * listener without a null check; initViews sets it right after creating the adapter.
         */
        public void setOnSelectListener(PageLoadCallback listener) {
            this.listener = listener;
        }

        /**
         * Replaces each "<br/>" with a space before the generic tag strip, because the regex alone
         * would remove the breaks and join the words. For example,
         * "<big>￥9.9元</big><br/><br/>购买单个模版" becomes "￥9.9元  购买单个模版".
         */
        public String getButtonText(int position) {
            return this.infos.get(position).text.replace("<br/>", " ").replaceAll("<.*?>", "");
        }

        @Override
        public int getCount() {
            return this.infos.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0L;
        }

        /**
         * Reuses convertView when possible, but rebinds the text, background and click listener
         * every time, so a recycled cell always reflects its current position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.pay_style_item, null);
            }

            GetVipInfo info = this.infos.get(position);
            final TextView itemButton = ViewUtils.findCachedView(convertView, R.id.pay_stype_item_button);
            itemButton.setText(Html.fromHtml(info.text));
            itemButton.setBackgroundResource(info.isSelecte ? R.drawable.pay_style_bg : R.drawable.pay_style_unselecte_bg);
            final int itemPosition = position;
            itemButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectItem(itemPosition);
                    // The label passed on comes from the rendered text with newlines turned into
                    // spaces, so it is close to getButtonText's output, and the pay button's label
                    // checks rely on it.
                    VipInfoAdapter.this.listener.onPageLoaded(itemPosition, itemButton.getText().toString().replace("\n", " "));
                }
            });
            return convertView;
        }

    }

    /**
     * Fills the fixed feature grid from IconItem.getIconItem(), showing each item's image resource
     * and title.
     */
    public class IconItemAdapter extends BaseAdapter {

        private Context context;
        private List<IconItem> iconItems;

        public IconItemAdapter(Context context, List<IconItem> iconItems) {
            this.context = context;
            this.iconItems = iconItems;
        }

        @Override
        public int getCount() {
            return this.iconItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.icon_item, null);
            }

            IconItem item = this.iconItems.get(position);
            ImageView iconView = ViewUtils.findCachedView(convertView, R.id.icon_item_image);
            TextView titleView = ViewUtils.findCachedView(convertView, R.id.icon_item_title);
            iconView.setImageResource(item.resId);
            titleView.setText(item.title);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return convertView;
        }

    }


}
