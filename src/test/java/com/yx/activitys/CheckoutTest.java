/*
 * Drives the VIP purchase and the checkout through each wallet against a PayServer, and every
 * payment ends unpaid. Setup makes the three wallet packages look installed, opens GetVipActivity,
 * registers the platform ids through PayManager and points the static order and query URLs at the
 * server. It also stores a freshly generated RSA key for Alipay signing. The wallet API classes
 * record what they were handed in static lists, cleared before each test. Callback activities and
 * dialogs are then driven by hand, and outcomes are read from dialog titles, toasts, records and
 * SharedPrefs.
 */
package com.yx.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldenex.smartps.activitys.GetVipActivity;
import com.aldenex.smartps.wxapi.QQCallbackActivity;
import com.aldenex.smartps.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.xiaohouzi.smartps.R;

import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.pay.PayOrder;
import app.pay.callback.PaymentHandler;
import app.pay2.PayManager;
import app.share.model.PayType;
import app.util.SharedPrefs;
import payserver.PayServer;
import testutil.Screens;

/** The VIP screen, the checkout and each wallet: every payment ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * A new server is created for each test and stopped in tearDown.
     */
    private PayServer server;
    private GetVipActivity vip;

    @Before
    public void setUp() throws Exception {
        server = new PayServer();
        // These static lists collect every request handed to the wallet APIs; clearing them keeps
        // a previous test's requests out of the counts asserted here.
        IWXAPI.sent.clear();
        IOpenApi.sent.clear();
        PayTask.orders.clear();
        // The WeChat, Alipay and QQ package names are made to look installed before any checkout
        // is opened.
        Screens.install("com.tencent.mm", "com.eg.android.AlipayGphone", "com.tencent.mobileqq");
        // The VIP screen's intent carries price 2, yet the VIP order below has amount 20, so the
        // order amount is not this extra's value.
        Intent template = new Intent().putExtra("price", 2f).putExtra("title", "猫").putExtra("id", "t1");
        vip = Robolectric.buildActivity(GetVipActivity.class, template).setup().get();
        // Registers the three wallet app ids; the fifth argument, 10001, comes back as the qq
        // parameter of the help page URL.
        PayManager.initPlatforms(vip, "wx1", "ali1", "qq1", "10001", null);
        // the pay server's addresses are hidden settings: point them at the stand-in
        PayOrder.unifiedOrderUrl = server.url("/wx/unifiedorder");
        PayOrder.orderQueryUrl = server.url("/wx/orderquery");
        pay.data.PayConfig.unifiedOrderUrl = server.url("/qq/unifiedorder");
        pay.data.PayConfig.orderQueryUrl = server.url("/qq/orderquery");
        app.alipay.model.PayConfig.getInstance().queryUrl = server.url("/ali/query");
        // and so is the Alipay signing key: the test's own
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key pair is generated each run, and its private key is stored Base64-encoded
        // in the PKCS#8 form that getEncoded returns for an RSA private key.
        keys.initialize(2048);
        app.alipay.model.PayConfig.getInstance().rsa2Private = Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for a dialog with this title. */
    private static AlertDialog waitForDialog(String title) throws Exception {
        // Polls because dialogs appear after asynchronous work; matching the exact title skips an
        // older dialog that may still be the latest one recorded.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Clicks the button, then runs 100 ms of looper work so whatever the click posts has
        // happened before the next assertion.
        dialog.getButton(button).performClick();
        Screens.idleFor(100);
    }

    /** Opens the checkout as GetVipActivity does. */
    private ActivityController<YXPreviewPayActivity> openCheckout(int payStyle, boolean isConvert, boolean[] paid) {
        // The checkout is opened at 9.9 with the given payStyle and isConvert. paid[0] is set only
        // if startPay is ever called on the handler, which the later tests check stays false.
        PayManager.openPayPreview(vip, 9.9f, "单个模版", payStyle, isConvert, true, new PaymentHandler() {
            @Override
            public void onStatus(int code, String message) {
            }

            @Override
            public void startPay(PayOrder order, PayType type, String outTradeNo) {
                paid[0] = true;
            }
        });
        // openPayPreview starts the checkout for a result from the VIP activity; the test takes
        // that intent from the shadow and builds the checkout from it by hand.
        Intent preview = shadowOf(vip).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(YXPreviewPayActivity.class, preview).setup();
    }

    @Test
    public void vipWithQqWalletIsCancelledAndStaysUnpaid() throws Exception {
        vip.findViewById(R.id.get_vip_button).performClick();
        Intent preview = shadowOf(vip).getNextStartedActivityForResult().intent;
        // The VIP order arrives in the "wxConfig" PayOrder with amount 20.
        assertEquals(20f, ((PayOrder) preview.getSerializableExtra("wxConfig")).amount, 0);
        ActivityController<YXPreviewPayActivity> checkout = Robolectric.buildActivity(YXPreviewPayActivity.class, preview).setup();
        // This checkout lists one payment option.
        assertEquals(1, ((ListView) checkout.get().findViewById(R.id.wx_pay_listview)).getAdapter().getCount());

        checkout.get().findViewById(R.id.wx_pay_button).performClick();
        // After one request reaches the QQ API, the checkout has started an intent whose scheme is
        // "qwallet" followed by the app id qq1.
        Screens.waitFor(() -> IOpenApi.sent.size() == 1);
        Intent answer = shadowOf(checkout.get()).getNextStartedActivity();
        assertEquals("qwalletqq1", answer.getData().getScheme());
        // Creating QQCallbackActivity with that intent hands the wallet's answer back, and pausing
        // and resuming the checkout leads to the "支付失败" dialog.
        Robolectric.buildActivity(QQCallbackActivity.class, answer).create();
        checkout.pause().resume();
        waitForDialog("支付失败");

        // The all_key flag stays false in SharedPrefs and the checkout stays open after the
        // failure.
        assertFalse(SharedPrefs.getBoolean(vip, "all_key"));
        assertFalse(checkout.get().isFinishing());

        shadowOf(checkout.get()).clickMenuItem(R.id.wx_pay_help);
        Intent help = shadowOf(checkout.get()).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(YXWebViewActivity.class, help).setup().get().findViewById(R.id.wx_webView);
        // The help menu opens a web page at helpUrl with ?qq=10001 taken from initPlatforms.
        assertEquals(PayOrder.helpUrl + "?qq=10001", shadowOf(page).getLastLoadedUrl());
    }

    /** The checkout the VIP button opens: the QQ wallet alone. */
    private ActivityController<YXPreviewPayActivity> openQqCheckout() {
        vip.findViewById(R.id.get_vip_button).performClick();
        return Robolectric.buildActivity(YXPreviewPayActivity.class, shadowOf(vip).getNextStartedActivityForResult().intent).setup();
    }

    /**
     * A non-blocking check for use inside waitFor: it tolerates no dialog, and String.valueOf
     * turns a null title into "null" instead of throwing.
     */
    private static boolean shows(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
    }

    @Test
    public void ordersAnsweredWithAnEmptyMessageOpenTheWallets() throws Exception {
        // Both the QQ and WeChat order answers carry an empty message, and each wallet must still
        // be opened.
        server.qqReturnMsg = "";
        server.wxReturnMsg = "";
        openQqCheckout().get().findViewById(R.id.wx_pay_button).performClick();
        // Waiting on either outcome ends the wait early on the "跳转QQ失败" dialog; the assert then
        // insists that the request really was sent.
        Screens.waitFor(() -> IOpenApi.sent.size() == 1 || shows("跳转QQ失败"));
        assertEquals(1, IOpenApi.sent.size());

        // payStyle 1 without exchange codes is the WeChat checkout, checked the same way against
        // IWXAPI and "跳转微信失败".
        openCheckout(1, false, new boolean[1]).get().findViewById(R.id.wx_pay_button).performClick();
        Screens.waitFor(() -> IWXAPI.sent.size() == 1 || shows("跳转微信失败"));
        assertEquals(1, IWXAPI.sent.size());
    }

    @Test
    public void aCheckoutRecreatedWhileItsOrderWaitsKeepsRunning() throws Exception {
        ActivityController<YXPreviewPayActivity> checkout = openQqCheckout();
        checkout.get().findViewById(R.id.wx_pay_button).performClick();
        Screens.waitFor(() -> IOpenApi.sent.size() == 1);
        // The activity is rebuilt while its order is pending. After a second of looper time, the
        // new instance must not have finished itself.
        checkout.recreate(); // turned while the order file is kept
        Screens.idleFor(1000);
        assertFalse(checkout.get().isFinishing());
    }

    @Test
    public void leavingTheRecordsWhileTheyLoadClosesTheirDialogAndLeavesTheScreen() throws Exception {
        ActivityController<YXRecordActivity> records = Robolectric.buildActivity(YXRecordActivity.class).setup();
        // The loading dialog shown on create is captured before the screen is torn down.
        Dialog loading = ShadowDialog.getLatestDialog();
        View empty = records.get().findViewById(R.id.wx_not_record);
        records.pause().stop().destroy();
        // Destroying the screen closes the dialog at once. After the records load, the no-records
        // view stays GONE, so the late result does not reveal it on the destroyed screen.
        assertFalse(loading.isShowing());
        Thread.sleep(1000); // the records are read
        Screens.idleFor(100);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void anUnknownExchangeCodeAndAlipayLeaveItUnpaidInTheRecords() throws Exception {
        // Exchange codes are enabled before the checkout is opened with isConvert true, and the
        // coupon entry is then used.
        PayManager.enableConvert(vip);
        boolean[] paid = {false};
        YXPreviewPayActivity checkout = openCheckout(2, true, paid).get();

        checkout.findViewById(R.id.wx_pay_coupon).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.wx_convert_editText)).setText("ONE123");
        input.findViewById(R.id.wx_convert_button).performClick();
        // The unknown code ONE123 is answered with the toast "兑换码不存在".
        Screens.waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));

        // payStyle 2 goes through Alipay: exactly one PayTask order is recorded, the failure
        // dialog's negative button is pressed, and the service button then reads "找回订单".
        checkout.findViewById(R.id.wx_pay_button).performClick();
        press(waitForDialog("支付失败"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, PayTask.orders.size());
        assertEquals("找回订单", ((TextView) checkout.findViewById(R.id.wx_service)).getText().toString());

        shadowOf(checkout).clickMenuItem(R.id.wx_pay_help);
        // Here the help menu opens the records screen, whose first row must describe the ￥9.9
        // Alipay order as failed.
        YXRecordActivity records = Robolectric.buildActivity(YXRecordActivity.class,
                shadowOf(checkout).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.wx_record_listView);
        Screens.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        String text = ((TextView) row.findViewById(R.id.wx_record_item_description)).getText().toString();
        assertTrue(text, text.contains("￥9.9") && text.contains("支付失败") && text.contains("支付宝"));
        // startPay was never reached for the Alipay attempt.
        assertFalse(paid[0]);
    }

    @Test
    public void weixinIsCancelledAndTheOrderCannotBeRecovered() throws Exception {
        boolean[] paid = {false};
        ActivityController<YXPreviewPayActivity> checkout = openCheckout(1, false, paid);

        checkout.get().findViewById(R.id.wx_pay_button).performClick();
        Screens.waitFor(() -> IWXAPI.sent.size() == 1);
        // The one request sent to the WeChat API is a PayReq.
        assertTrue(IWXAPI.sent.get(0) instanceof PayReq);
        // Creating WXPayEntryActivity with the intent the checkout started hands the WeChat answer
        // back; pause and resume then lead to the failure dialog.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(checkout.get()).getNextStartedActivity()).create();
        checkout.pause().resume();
        press(waitForDialog("支付失败"), DialogInterface.BUTTON_NEGATIVE);

        // The service button asks to recover the order, confirming it ends in the "找回失败" dialog,
        // and startPay was still never reached.
        checkout.get().findViewById(R.id.wx_service).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForDialog("找回失败");
        assertFalse(paid[0]);
    }
}
