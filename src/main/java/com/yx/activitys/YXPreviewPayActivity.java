/*
 * Shows an order-confirmation screen where the user picks WeChat, Alipay or QQ wallet, or redeems
 * a code when "isConvert" is set, and runs the payment until a result goes back to the caller.
 * Order configs come in as serializable intent extras. onPayClick picks the channel; the request
 * methods fetch a prepay order on a worker thread, and the launch methods hand it to the wallet
 * app after saveOrderAndWait has cached the encoded order number. Results come from the Alipay
 * call, WXPayReceiver broadcasts or onResume, and PayChecker confirms them. The progressDialog,
 * cancelled, waitingResult, paused and destroyed fields are shared by the UI-thread callbacks and
 * gate the delayed Handler tasks.
 */
package com.yx.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.renbera.libs.base.ViewUtils;

import app.alipay.sign.AlipayParamBuilder;
import app.util.AppUtils;
import app.util.HttpUtils;
import app.util.SharedPrefs;
import app.util3.AppUtil;
import app.util3.PayUtil;
import app.util3.XmlUtil;
import app.pay.CommonData;
import app.pay.PayOrder;
import app.pay.PaySign;
import app.pay.PrepayResult;
import pay.data.PayConfig;
import pay.data.PaySignParams;
import pay.data.PrepayResponse;
import app.pay2.LayoutRes;
import app.pay2.MenuIds;
import app.pay2.PayManager;
import app.pay2.ResourceIds;
import app.pay.callback.Payload;
import app.pay.callback.PayResultListener;
import app.pay.callback.ProgressListener;
import app.pay.callback.ResultCallback;
import app.share.core.PayChannel;
import app.share.core.PayResult;
import app.pay.client.PayChecker;
import app.pay.client.PayPollDialog;
import app.pay.client.ShareEnvironment;
import app.pay.client.ToastUtils;
import app.share.model.PayType;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class YXPreviewPayActivity extends AppCompatActivity {

    Button payButton;
    TextView goodsNameView;
    LinearLayout couponLayout;
    TextView amountView;
    private RelativeLayout mainLayout;
    private ScrollView scrollView;
    private TextView serviceView;
    private ListView channelListView;

    private TextView totalView;
    private TextView convertTextView;
    /**
     * Amount still to pay. It starts from wxConfig.amount and goes down with each redemption-code
     * deduction, rounded to two decimals.
     */
    private float  price;

    /**
     * Set in onDestroy; delayed query tasks check it so they do nothing after the screen is gone.
     */
    boolean destroyed;
    private Activity activity;
    private WXPayReceiver wxPayReceiver;
    /**
     * False from a WeChat or QQ launch until the first resume check or a success broadcast sets
     * it. While it is true, a later resume only dismisses the progress dialog.
     */
    private boolean waitingResult;

    private PayChannelAdapter channelAdapter;
    /**
     * WeChat order. Its amount seeds price, and its body and osVersion fill the goods name and the
     * support entries. It is replaced when a different amount is paid.
     */
    PayOrder wxConfig;
    /**
     * Cached signed WeChat prepay, reused while the order amount stays the same.
     */
    PaySign wxPrepay;

    private boolean isConvert;

    private app.alipay.model.PayOrder aliConfig;
    private PayConfig qqConfig;
    private PaySignParams qqPrepay;

    /**
     * From the "isFindOrder" extra, default true. It controls whether the recover-order link may
     * be shown.
     */
    private boolean isFindOrder;


    /**
     * Created with the activity on the main thread, so every postDelayed task below runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    private void showTotalPrice(float price){
        // Price appears in red via HTML, e.g. 12.5 renders "需要支付：12.5元" with the amount
        // highlighted.
        Spanned sp = Html.fromHtml("需要支付：<font color='red'>"+price+"元</font>");
        totalView.setText(sp);
    }



    /**
     * Acts only on errorCode 0; any other code leaves the screen as it is. The order number
     * defaults to the WeChat one and is swapped per channel: Alipay uses aliConfig.outTradeNo, QQ
     * uses qqConfig.ipAddress, and a redemption uses the string stored in the pay button's tag.
     */
    private void onPayResult(int errorCode, PayType payType) {
        if (errorCode == 0) {
            progressDialog.dismiss();
            String outTradeNo = wxConfig.outTradeNo;
            if (payType == PayType.ali) {
                outTradeNo = aliConfig.outTradeNo;
            } else if(payType==PayType.qq){
                outTradeNo=qqConfig.ipAddress;
            } else if(payType==PayType.convert){
                outTradeNo = (String) payButton.getTag();
            }
            finishWithResult(errorCode, payType.name(), payType, outTradeNo, true);
        }
    }

    /**
     * Always sets RESULT_OK whatever the code, so callers read "code" and "message" to learn the
     * outcome. payType travels as a Serializable in a bundle next to the plain extras.
     */
    private void finishWithResult(int errorCode,String message,PayType payType,String outTradeNo, boolean reportResult) {
        Intent newIntent = new Intent();
        newIntent.putExtra("code", errorCode);
        newIntent.putExtra("message", message);
        newIntent.putExtra("price",price);
        newIntent.putExtra("outTradeNo",outTradeNo);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payType",payType);
        newIntent.putExtras(bundle);
        setResult(RESULT_OK, newIntent);

        if (reportResult){
            reportPayResult(errorCode, message, outTradeNo, true, payType);
        }
        finish();
    }

    /**
     * The goods name currently shown is sent as the report body; notify is passed straight
     * through.
     */
    private void reportPayResult(int errorCode,String message,String outTradeNo, boolean notify, PayType payType) {
        String body=goodsNameView.getText().toString();
        PayResult.report(activity, body, errorCode, message, price, outTradeNo, notify, payType);
    }



    /**
     * Failure dialog built by handlePayOutcome, null when none is showing. onPause uses it to spot
     * a pending failure prompt.
     */
    AlertDialog resultDialog;

    /**
     * Reads the row flagged as selected in the channel list. See getSelectedChannel for the
     * fallback when none is flagged.
     */
    private PayType getPayType(){
        return channelAdapter.getSelectedChannel().payType;
    }

    /**
     * Reset by every showProgressDialog and set by its cancel button. Checker callbacks and
     * delayed tasks return early when it is set.
     */
    boolean cancelled;

    /**
     * Checks that the Alipay app is present, caches the order number, then runs the blocking payV2
     * call on a new thread. The outcome is handled back on the UI thread.
     */
    private void launchAliPay(final app.alipay.model.PayOrder payOrder){
        if (!PayUtil.hasPrimaryPackage(activity)){
            ToastUtils.showShortToast(activity,"未安装支付宝");
            return;
        }

        // Must run before the wallet opens, so later checks and the recover flow can read the
        // order number from the cache file.
        saveOrderAndWait(payOrder.outTradeNo);

        showProgressDialog(true);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                String orderInfo = AlipayParamBuilder.buildSignedOrder(payOrder);
                PayTask alipay = new PayTask(activity);
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success a background check is queued and the screen finishes at once.
                        // Otherwise waitForPayResult asks the server, because the app result alone
                        // may not be final.
                        if (app.alipay.model.PayResult.isPaySuccess(result)) {
                            scheduleQueryResult(PayType.ali);
                            onPayResult(0,PayType.ali);
                        } else {
                            waitForPayResult();
                        }
                    }
                });
            }
        };
        new Thread(payRunnable).start();
    }


    /**
     * Reuses the cached QQ prepay when its config amount matches the requested one. Otherwise it
     * posts a unified-order XML on a worker thread and launches with the new prepay. Example: a
     * code cuts 10 to 8, so orderConfig.amount 8 differs from qqConfig.amount 10 and a new prepay
     * is fetched.
     */
    private void requestQqPay(final PayConfig orderConfig){
        IOpenApi api = OpenApiFactory.getInstance(activity, orderConfig.appId);
        if (!api.isMobileQQSupportApi("pay")){
            ToastUtils.showShortToast(activity,"未安装QQ");
            return;
        }
        if (qqPrepay==null || qqConfig.amount!=orderConfig.amount){
            // This local dialog hides the progressDialog field and is dismissed only after the
            // response has been handled.
            final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "跳转QQ，请稍等...");
            final String xmlOrder = XmlUtil.mapToXml(PayUtil.buildUnifiedOrder(orderConfig, pay.data.CommonData.getInstance().appName), false);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String responseXml = HttpUtils.postUtf8(PayConfig.unifiedOrderUrl, xmlOrder, null, null, null, null);
                    final PrepayResponse prepayResponse = PrepayResponse.parse(responseXml);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PrepayResponse.isSuccess(prepayResponse)){
                                // Prepay and config are cached only on success, so a failed
                                // request is retried on the next click.
                                qqPrepay = PaySignParams.create(prepayResponse, pay.data.CommonData.getInstance().appName);
                                qqConfig = orderConfig;

                                launchQqPay(qqPrepay,orderConfig);
                            } else {
                                showErrorDialog("跳转QQ失败","请重新尝试，或联系在线客服。");
                            }
                            progressDialog.dismiss();
                        }
                    });
                }
            });
            thread.start();
        } else {
            launchQqPay(qqPrepay,orderConfig);
        }
    }

    /**
     * Caches the order number, then builds a PayApi request from the signed prepay fields and
     * hands it to the QQ wallet. If checkParams rejects the request, only the progress dialog is
     * closed.
     */
    private void launchQqPay(final PaySignParams prepayParam,PayConfig orderConfig) {
        saveOrderAndWait(orderConfig.ipAddress);

        // Cleared so the first onResume after coming back from the wallet starts a result query.
        waitingResult = false;
        showProgressDialog(true);

        PayApi api = new PayApi();
        api.appId = prepayParam.appId;
        // Persisted counter bumped on every launch, so each request gets a new serial: stored 4
        // sends "5" and stores 5.
        int serialNumber = SharedPrefs.getInt(activity, "paySerial") + 1;
        SharedPrefs.putInt(activity, "paySerial", serialNumber);
        api.serialNumber = String.valueOf(serialNumber);
        api.callbackScheme = "qwallet" + orderConfig.appSecret;
        api.tokenId = prepayParam.prepayId;
        api.pubAcc = prepayParam.pubAcc;
        api.pubAccHint = prepayParam.packageValue;
        api.nonce = prepayParam.nonceStr;
        api.timeStamp = prepayParam.timeStamp;
        api.bargainorId = prepayParam.bargainorId;
        api.sigType = prepayParam.signType;
        api.sig = prepayParam.sign;

        IOpenApi openApi = OpenApiFactory.getInstance(activity, orderConfig.appId);
        if (api.checkParams()) {
            openApi.execApi(api);
        } else {
            progressDialog.dismiss();
        }
    }



    /**
     * Same flow as the QQ path, but checks for the WeChat app and uses the WeChat order and
     * signer. The new config is stored before the request rather than after it succeeds.
     */
    private void requestWxPay(PayOrder orderConfig ){
        if (!PayUtil.hasSecondaryPackage(activity)){
            ToastUtils.showShortToast(activity,"未安装微信");
            return;
        }

        if (this.wxPrepay==null||this.wxConfig.amount!=orderConfig.amount){
            this.wxConfig = orderConfig;

            final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "跳转微信，请稍等...");
            // The unified order is built with CommonData's deviceId, and the same value is given
            // to PaySign.sign when the response is signed.
            final String xmlOrder = XmlUtil.mapToXml(PayUtil.buildUnifiedOrder(orderConfig, CommonData.getInstance().deviceId), false);
            final PayOrder finalOrderConfig = orderConfig;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String responseXml = HttpUtils.postUtf8(PayOrder.unifiedOrderUrl, xmlOrder, null, null, null, null);
                    final PrepayResult prepayResult = PrepayResult.parse(responseXml);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PrepayResult.isSuccess(prepayResult)){
                                wxPrepay = PaySign.sign(prepayResult, CommonData.getInstance().deviceId);
                                wxConfig = finalOrderConfig;

                                launchWxPay(wxPrepay,finalOrderConfig);
                            } else {
                                showErrorDialog("跳转微信失败","请重新尝试，或联系在线客服。");
                            }
                            progressDialog.dismiss();
                        }
                    });
                }
            });
            thread.start();
        } else {
            launchWxPay(wxPrepay,orderConfig);
        }
    }

    /**
     * Caches the order number and shows a cancellable dialog, then sends the signed PayReq. The
     * result comes back as a broadcast to WXPayReceiver.
     */
    private void launchWxPay(final PaySign paySign,PayOrder wxConfig) {
        saveOrderAndWait(wxConfig.outTradeNo);

        waitingResult = false;
        showProgressDialog(true);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, paySign.appId);
        PayReq req = new PayReq();
        req.appId = paySign.appId;
        req.partnerId = paySign.partnerId;
        req.prepayId = paySign.prepayId;
        req.packageValue = paySign.packageValue;
        req.nonceStr = paySign.nonceStr;
        req.timeStamp = paySign.timeStamp;
        req.sign = paySign.sign;
        wxapi.sendReq(req);
    }


    /**
     * Reads the order number now, before onDestroy deletes the cache file 1.5 s after the screen
     * closes. The channel check starts 3 s later with no callback, so its result never touches
     * this screen.
     */
    private void scheduleQueryResult(final PayType payType){
        File file2 = PayUtil.getOtnFile(activity);
        final String uploadOrderNo = getOrderNo(file2);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payType == PayType.wx) {
                    PayChecker.startWxCheck(activity,wxConfig, uploadOrderNo,null);
                } else if (payType == PayType.ali){
                    PayChecker.startAlipayCheck(activity,aliConfig, uploadOrderNo,null);
                } else if (payType == PayType.qq){
                    PayChecker.startQqCheck(activity,qqConfig, uploadOrderNo,null);
                }
            }
        }, 3000);
    }

    /**
     * Results that arrive after the user cancelled are dropped; all others go to handlePayOutcome.
     */
    private void queryAliResult(final File otnFile){
        String uploadOrderNo=getOrderNo(otnFile);
        PayChecker.startAlipayCheck(activity,aliConfig, uploadOrderNo, new ResultCallback() {
            @Override
            public void onResult(boolean suc, Payload payload) {
                if (cancelled) return;
                handlePayOutcome(suc, PayType.ali);
            }
        });
    }

    /**
     * Encodes the order number into the cache file that getOrderNo reverses. It then reports a -1
     * "waiting" record without notify for the currently selected channel.
     */
    private void saveOrderAndWait(String outTradeNo){
        String orderNo = PayUtil.encodeSecret(outTradeNo);
        AppUtils.writeFile(PayUtil.getOtnPath(activity),orderNo);
        reportPayResult(-1,"waiting",outTradeNo,false,getPayType());
    }

    private void showErrorDialog(String title,String message){
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("确定",null).show();
    }


    /**
     * Asks PayChecker whether this goods name has paid orders, then either shows the underlined
     * recover-order link or fills in the support text and hides it. When scroll is true the view
     * scrolls to the bottom and the link shakes.
     */
    private void refreshFindOrderEntry(final boolean scroll){
        String body=goodsNameView.getText().toString();
        PayChecker.checkPaidByList(activity, body, new ResultCallback() {
            @Override
            public void onResult(boolean suc, Payload payload) {
                View view = activity.getWindow().findViewById(android.R.id.content);
                // Pushes the entry down by the spare height when the layout is shorter than the
                // window content: content 1800 and layout 1500 add 300 to topMargin.
                if (mainLayout.getHeight() < view.getHeight()){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) serviceView.getLayoutParams();
                    int offset = view.getHeight() - mainLayout.getHeight();
                    params.topMargin += offset;
                }

                if (suc && isFindOrder) {
                    Spanned sp = Html.fromHtml("<a href='javascript(0)'><u>找回订单</u></a>");
                    serviceView.setText(sp);
                    serviceView.setVisibility(View.VISIBLE);

                    if (scroll) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        Animation animation = createShakeAnimation(25);
                        serviceView.startAnimation(animation);
                    }
                } else {
                    // Text is set even while hidden, because the click handler branches on whether
                    // the text contains "找回".
                    String uri = "在线QQ客服："+wxConfig.osVersion;
                    serviceView.setText(uri);
                    serviceView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }



    /**
     * Success finishes through onPayResult. Failure dismisses the spinner and offers a recover
     * button that re-queries after 2.5 s. That query returns here through the query callbacks, so
     * the user can retry many times. Cancel deletes the cached order and shows the recover entry
     * with a shake.
     */
    private void handlePayOutcome(final boolean suc, final PayType payType){
        if (suc) {
            onPayResult(0,payType);
        } else {
            progressDialog.dismiss();

            resultDialog = AppUtils.buildDialog(activity,"支付失败","没找到支付结果\n\n如支付成功没开通功能，请使用【找回订单】", "找回订单", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resultDialog = null;
                    showProgressDialog(true);
                    progressDialog.setMessage("正在查询...");

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            File otnFile = PayUtil.getOtnFile(activity);
                            if (payType == PayType.wx) {
                                queryWxResult( otnFile);
                            } else if(payType==PayType.ali){
                                queryAliResult(otnFile);
                            } else if(payType == PayType.qq) {
                                queryQqResult( otnFile);
                            } else {
                                // Redemption and any other type have no checker, so the spinner is
                                // just closed.
                                progressDialog.dismiss();
                            }
                        }
                    }, 2500);
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PayUtil.deleteCacheFile(activity);
                    resultDialog = null;
                    refreshFindOrderEntry(true);
                }
            }).create();
            resultDialog.show();
        }
    }



    /**
     * Mirrors queryAliResult for the QQ wallet: cancelled results are dropped, others go to
     * handlePayOutcome.
     */
    private void queryQqResult(final File otnFile) {
        String uploadOrderNo = getOrderNo(otnFile);
        PayChecker.startQqCheck(activity, qqConfig, uploadOrderNo, new ResultCallback() {
            @Override
            public void onResult(boolean suc, Payload payload) {
                if (cancelled) return;
                handlePayOutcome(suc,PayType.qq);
            }
        });
    }



    /**
     * Rebound to a new dialog on each showProgressDialog call, so dismiss calls on the field reach
     * the latest one.
     */
    ProgressDialog progressDialog;
    /**
     * Always clears cancelled first. With needCancel a "取消" button is added; pressing it closes
     * the dialog, deletes the cached order file and sets cancelled so pending checks stop.
     */
    private void showProgressDialog(boolean needCancel) {
        cancelled = false;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在跳转...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (needCancel) {
            progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PayUtil.deleteCacheFile(activity);
                    cancelled = true;
                }
            });
        }
        progressDialog.show();
    }

    /**
     * Shakes a view sideways by 25 px. CycleInterpolator makes the offset swing both ways in a
     * sine, so 25 cycles over 2000 ms give one 80 ms swing each.
     */
    public static Animation createShakeAnimation(int cycles) {
        TranslateAnimation animation = new TranslateAnimation(0, 25, 0, 0);
        animation.setInterpolator(new CycleInterpolator(cycles));
        animation.setDuration(2000);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Mirrors queryAliResult for WeChat: cancelled results are dropped, others go to
     * handlePayOutcome.
     */
    private void queryWxResult(final File otnFile) {
        String uploadOrderNo = getOrderNo(otnFile);
        PayChecker.startWxCheck(activity, wxConfig, uploadOrderNo, new ResultCallback() {
            @Override
            public void onResult(boolean suc, Payload payload) {
                if (cancelled) return;
                handlePayOutcome(suc,PayType.wx);
            }
        });
    }

    /**
     * Reverses saveOrderAndWait: reads the cache file text and decodes the order number.
     */
    private String getOrderNo(File otnFile) {
        String content=AppUtils.readFileText(otnFile.getAbsolutePath());
        String uploadOrderNo = PayUtil.decodeSecret(content);
        return uploadOrderNo;
    }

    /**
     * Alipay-only follow-up. It acts only if the cached order still exists, which a cancel
     * removes, and the spinner is up. It queries once after 500 ms unless the screen was destroyed
     * or cancelled.
     */
    private void waitForPayResult() {
        final File otnFile = PayUtil.getOtnFile(this);
        if (otnFile.exists() && progressDialog.isShowing()) {
            progressDialog.setMessage("等待支付结果...");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && !cancelled) {
                        queryAliResult(otnFile);
                    }
                }
            }, 500);
        }
    }

    /**
     * Polls all three channels for a paid order via PayPollDialog. A recovered order finishes with
     * message "findOrder". A failure offers to return, which refreshes the recover entry with a
     * shake, or to open a QQ chat with wxConfig.osVersion.
     */
    private void recoverOrder() {
        PayPollDialog pollDialog = new PayPollDialog(activity, goodsNameView.getText().toString(), wxConfig, aliConfig, qqConfig);
        pollDialog.start();
        pollDialog.setListener(new PayResultListener() {
            @Override
            public void onRecoverFailed() {
                AppUtils.buildDialog(activity, "找回失败", "支付成功没开通功能，请联系在线客服处理", "返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refreshFindOrderEntry(true);
                    }
                }, "在线客服", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayUtil.openQqChat(activity, wxConfig.osVersion);
                    }
                }).show();
            }

            @Override
            public void onRecovered(String outTradeNo, PayType payType, boolean reportResult) {
                finishWithResult(0, "findOrder", payType, outTradeNo, reportResult);
            }
        });
    }

    /**
     * True between onPause and onResume, so the delayed resume check can skip itself if the screen
     * left again.
     */
    private boolean paused;
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // For WeChat and QQ, a failure dialog still open when leaving is swapped for a fresh
        // spinner with waitingResult cleared. The next resume then queries again.
        if (getPayType() == PayType.wx || getPayType() == PayType.qq) {
            if (resultDialog != null) {
                resultDialog.dismiss();
                resultDialog = null;

                waitingResult = false;
                showProgressDialog(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The 900 ms delay lets a wallet broadcast arrive first. Each resume check does nothing
        // unless its own channel is selected.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    resumeWxCheck();
                    resumeQqCheck();
                }
            }
        }, 900);
    }

    /**
     * The first resume after a WeChat launch marks waitingResult and, if the cached order and
     * spinner are still present, queries after 500 ms. A resume while waitingResult is already
     * true, e.g. after a success broadcast, only closes the spinner.
     */
    private void resumeWxCheck() {
        if (getPayType() == PayType.wx) {
            if (!waitingResult) {
                waitingResult = true;
                final File otnFile = PayUtil.getOtnFile(this);
                if (otnFile.exists() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage("等待支付结果...");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && !cancelled) {
                                queryWxResult(otnFile);
                            }
                        }
                    }, 500);
                }
            } else {
                if (progressDialog != null) progressDialog.dismiss();
            }
        }
    }


    /**
     * Same rules as resumeWxCheck, applied to the QQ wallet.
     */
    private void resumeQqCheck() {
        if (getPayType() == PayType.qq) {
            if (!waitingResult) {
                waitingResult = true;
                final File otnFile = PayUtil.getOtnFile(this);
                if (otnFile.exists() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage("等待支付结果...");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && !cancelled) {
                                queryQqResult(otnFile);
                            }
                        }
                    }, 500);
                }
            } else {
                if (progressDialog != null) progressDialog.dismiss();
            }
        }
    }



    private void initData(){
        // Assigned before initViews, because the adapter and the click listeners use it.
        activity = YXPreviewPayActivity.this;
        wxPayReceiver = new WXPayReceiver();
        IntentFilter filter = new IntentFilter();
        // Both actions are the appId values from the two CommonData singletons. The receiver tells
        // WeChat and QQ results apart by the action.
        filter.addAction(CommonData.getInstance().appId);
        filter.addAction(pay.data.CommonData.getInstance().appId);
        registerReceiver(wxPayReceiver, filter);

        Intent intent = getIntent();
        isConvert = intent.getBooleanExtra("isConvert",false);
        isFindOrder=intent.getBooleanExtra("isFindOrder",true);

        wxConfig = (PayOrder) intent.getSerializableExtra("wxConfig");
        aliConfig = (app.alipay.model.PayOrder) intent.getSerializableExtra("aliConfig");
        qqConfig = (PayConfig) intent.getSerializableExtra("qqConfig");

        // wxConfig must be present: the starting price and the goods name both come from it.
        price = wxConfig.amount;

        initViews();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
            setTitle("提交订单");
        }
    }
    private void initViews(){
        scrollView = findViewById(ResourceIds.wx_scrollView);

        mainLayout = findViewById(ResourceIds.wx_main_layout);

        // "payStyle" extra, default 0, decides which channel list PayChannel.getChannels returns.
        int style = getIntent().getIntExtra("payStyle", 0);

        goodsNameView = findViewById(ResourceIds.wx_goodsName);
        amountView = findViewById(ResourceIds.wx_amount);
        serviceView = findViewById(ResourceIds.wx_service);
        convertTextView = findViewById(ResourceIds.wx_pay_convert_text);
        totalView = findViewById(ResourceIds.wx_pay_total);



        channelListView = findViewById(ResourceIds.wx_pay_listview);
        channelAdapter = new PayChannelAdapter(activity, PayChannel.getChannels(style));
        channelListView.setAdapter(channelAdapter);
        AppUtil.fixListViewHeight(channelListView);

        couponLayout = findViewById(ResourceIds.wx_pay_coupon);

        payButton  = findViewById(ResourceIds.wx_pay_button);
        // The regex drops the first slash and all after it, so "VIP/12m" shows as "VIP".
        goodsNameView.setText(wxConfig.body.replaceAll("/.*",""));
        showTotalPrice(price);
        amountView.setText("￥"+wxConfig.amount);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forbid flag blocks every payment, including the automatic click after a full
                // redemption.
                if (ShareEnvironment.hasForbidFlag()) {
                    showErrorDialog("禁止支付", "交易被限制，详情请点击右上角联系客服。");
                    return;
                }
                onPayClick();
            }
        });

        payButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The unlock prompt appears only in redemption mode with the forbid flag set.
                // Otherwise false is returned and the long press is not consumed.
                boolean hasForbid = isConvert && ShareEnvironment.hasForbidFlag();
                if (hasForbid) {
                    AppUtils.buildDialog(activity, "提示", "解除支付限制", "解除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PayManager.clearCache();
                        }
                    }, "取消", null).show();
                }
                return hasForbid;
            }
        });

        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the text refreshFindOrderEntry set: the recover link opens an
                // explanation with a recover button, anything else opens a QQ chat.
                if (serviceView.getText().toString().contains("找回")){
                    AppUtils.buildDialog(activity, "说明", "支付成功后没有开通，请使用【找回订单】。\n\n如找回失败，请点击右上角联系客服处理。", "找回订单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            recoverOrder();
                        }
                    }, "取消",null).show();
                } else {
                    PayUtil.openQqChat(activity,wxConfig.osVersion);
                }
            }
        });



        // Only works in redemption mode. Each deduction from ExchangeDialog lowers price, clamps
        // it at zero and rounds half-up to two decimals: 9.9 minus 3.33 gives 6.57. The coupon row
        // is then disabled. At zero, the message is stored in the pay button's tag and a click is
        // fired, which finishes through the redemption branch of onPayClick.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConvert) {
                    if (ShareEnvironment.hasForbidFlag()) {
                        showErrorDialog("禁止兑换", "交易被限制，详情请点击右上角联系客服。");
                        return;
                    }
                    ExchangeDialog.showExchangeDialog(activity, aliConfig.convertUrl, new ProgressListener() {
                        @Override
                        public void onProgress(float payedAmount, String message) {
                            if (payedAmount > 0) {
                                Spanned sp = Html.fromHtml("兑换码<font color='red'>抵扣" + payedAmount + "元</font>");
                                convertTextView.setText(sp);
                                price -= payedAmount;
                                if (price < 0) price = 0;
                                BigDecimal bigDecimal = new BigDecimal(price);
                                price = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                                showTotalPrice(price);
                                couponLayout.setEnabled(false);
                                if (price == 0) {
                                    payButton.setTag(message);
                                    payButton.performClick();
                                }
                            }
                        }
                    });
                }
            }
        });

        // Outside redemption mode, the total line and the coupon row are hidden.
        if (!isConvert) {
            totalView.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }


    }

    /**
     * A fully redeemed order shows a non-cancellable spinner, switches it to "正在验证..." and
     * finishes with PayType.convert after 5 s. Otherwise the selected channel is paid only if
     * price is above zero; if price differs from the config amount, a new order for that price is
     * built. With price 0 and no tag, nothing happens.
     */
    private void onPayClick() {
        Object orderNoTag = payButton.getTag();
        if (isConvert && price == 0 && orderNoTag != null){
            final String orderNo = (String) orderNoTag;
            showProgressDialog(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("正在验证...");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if(!destroyed && !cancelled) {
                                finishWithResult(0, "convert", PayType.convert, orderNo, true);
                            }
                        }
                    },5000);
                }
            },0);
            return;
        }
        if (price > 0 && getPayType()==PayType.wx) {
            if (wxConfig.amount!=price){
                PayOrder amountOrder = PayOrder.create(wxConfig.body, price);
                requestWxPay(amountOrder);
            } else {
                requestWxPay(wxConfig);
            }
        } else if (price > 0 && getPayType()==PayType.ali) {
            if (aliConfig.totalAmount!=price){
                aliConfig = app.alipay.model.PayOrder.create(aliConfig.subject,price);
            }
            launchAliPay(aliConfig);
        } else if (price > 0 && getPayType()==PayType.qq) {
            if (qqConfig.amount!=price){
                PayConfig amountOrder = PayConfig.createOrder(qqConfig.serviceName, price);
                requestQqPay(amountOrder);
            } else {
                requestQqPay(qqConfig);
            }
        }

    }

    /**
     * The layout is set before initData, because initViews looks up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_wxpreview_pay);
        initData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.wx_menu, menu);
        // Posted because the help item's action view exists only after the menu is laid out. Its
        // long press opens the record page in redemption mode.
        handler.post(new Runnable() {
            @Override
            public void run() {
                findViewById(ResourceIds.wx_pay_help).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (YXPreviewPayActivity.this.isConvert) {
                            PayManager.openRecordPage(activity);
                        }
                        return true;
                    }
                });
            }
        });
        // Loads the recover entry once at start, without scrolling or shaking.
        refreshFindOrderEntry(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the receiver and marks the screen destroyed for pending tasks. The cached order
     * file is deleted 1.5 s later, after scheduled checks have read it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxPayReceiver != null) {
            unregisterReceiver(wxPayReceiver);
        }
        destroyed = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PayUtil.deleteCacheFile(activity);
            }
        }, 1500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == ResourceIds.wx_pay_help) {
            if (isConvert) {
                PayManager.openRecordPage(activity);
            } else {
                Intent intent = new Intent();
                intent.setClass(this,YXWebViewActivity.class);
                intent.putExtra("title","支付帮助");
                intent.putExtra("url",PayOrder.helpUrl+"?qq="+wxConfig.osVersion);
                startActivity(intent);
            }
        } else if (id == ResourceIds.wx_pay_service){
            PayUtil.openQqChat(activity,wxConfig.osVersion);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles WeChat and QQ result broadcasts. Code 0 marks waitingResult, queues a background
     * check for the selected channel and queries at once if the order file still exists. Any other
     * code goes to onPayResult with the channel that matches the action.
     */
    public class WXPayReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, final Intent intent) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int errCode = intent.getIntExtra("code", -1);
                    if (errCode == 0) {
                        waitingResult = true;
                        scheduleQueryResult(getPayType());
                    }

                    String action = intent.getAction();
                    if (action != null) {
                        if (action.equals(CommonData.getInstance().appId)) {
                            if (errCode == 0) {
                                File otnFile = PayUtil.getOtnFile(activity);
                                if (otnFile.exists()) {
                                    queryWxResult(otnFile);
                                }
                            } else {
                                onPayResult(errCode,PayType.wx);
                            }
                        } else if (action.equals(pay.data.CommonData.getInstance().appId)) {
                            if (errCode == 0) {
                                File otnFile = PayUtil.getOtnFile(activity);
                                if (otnFile.exists()) {
                                    queryQqResult(otnFile);
                                }
                            } else {
                                onPayResult(errCode,PayType.qq);
                            }
                        }
                    }


                }
            });
        }
    }

    /**
     * Single-choice adapter over the channel list. Selection lives in each PayChannel's selected
     * flag, and getItem and getItemId are not used.
     */
    public class PayChannelAdapter extends BaseAdapter {
        private List<PayChannel> channels;
        private Context context;

        public PayChannelAdapter(Context context, List<PayChannel> channels) {
            this.context = context;
            this.channels = channels;
        }

        /**
         * Returns the first selected channel. If none is flagged, the loop ends on the last
         * channel.
         */
        public PayChannel getSelectedChannel() {
            PayChannel channel = null;
            for (int i = 0; i < channels.size(); i++) {
                channel = channels.get(i);
                if (channel.selected) {
                    break;
                }
            }
            return channel;
        }

        @Override
        public int getCount() {
            return channels.size();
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
                convertView = LayoutInflater.from(context).inflate(LayoutRes.wx_preview_pay_item, null);
            }
            final PayChannel channel = channels.get(position);

            LinearLayout itemView = ViewUtils.findCachedView(convertView, ResourceIds.wx_pay_item);
            ImageView iconView = ViewUtils.findCachedView(convertView, ResourceIds.wx_pay_icon);
            TextView textView = ViewUtils.findCachedView(convertView, ResourceIds.wx_pay_text);
            TextView recommendView = ViewUtils.findCachedView(convertView, ResourceIds.wx_recommend_text);
            CheckBox checkBox = ViewUtils.findCachedView(convertView, ResourceIds.wx_pay_checkBox);
            iconView.setImageResource(channel.nameRes);
            textView.setText(channel.label);
            checkBox.setChecked(channel.selected);
            checkBox.setClickable(false);
            recommendView.setVisibility(channel.defaultOption ? View.VISIBLE : View.GONE);

            // Clicking a row clears every flag, selects this channel and redraws, so exactly one
            // row stays selected.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < channels.size(); i++) {
                        channels.get(i).selected = false;
                    }
                    channel.selected = true;
                    notifyDataSetChanged();
                }
            });
            // The selected row is disabled, so clicking it again does nothing.
            itemView.setEnabled(!channel.selected);
            return convertView;
        }
    }

}
