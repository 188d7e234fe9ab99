/*
 * Robolectric tests click the sign-in screen's buttons and check what comes out: toasts, the
 * result the screen sets, and strings passed to the static YXOauthActivity.loginCallback. Each
 * test registers platform ids through PayManager.initPlatforms on a plain host activity, then
 * builds the screen from an intent with both order extras and a secret. WeChat's reply is played
 * by building WXEntryActivity from the intent the screen started.
 */
package com.yx.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.aldenex.smartps.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xiaohouzi.smartps.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.pay.PayOrder;
import app.pay2.PayManager;
import app.share.model.ShareStatus;
import pay.data.PayConfig;
import testutil.Screens;

/** The WeChat/QQ sign-in screen: with no user given, both sign-ins end cancelled. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void weixinAndQqSignInsEndCancelled() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.initPlatforms(host, "wx1", "ali1", "qq1", "10001", null);
        // IWXAPI.sent is static and outlives a test, so it is emptied here so that get(0) below is
        // this test's request.
        IWXAPI.sent.clear();
        Intent intent = new Intent().putExtra("wxConfig", PayOrder.create("VIP", 1f)).putExtra("secret", "s1")
                .putExtra("qqConfig", PayConfig.createOrder("VIP", 1f)).putExtra("loginStyle", 0);
        YXOauthActivity login = Robolectric.buildActivity(YXOauthActivity.class, intent).setup().get();

        login.findViewById(R.id.wx_oauth_qq_button).performClick();
        Screens.idleFor(100);
        // With nobody to answer, QQ ends with code -1, which the screen shows in its toast.
        assertEquals("登录取消：-1", ShadowToast.getTextOfLatestToast());

        // WeChat's answer reaches the screen through WXEntryActivity's broadcast, without a code
        login.findViewById(R.id.wx_oauth_weixin_button).performClick();
        assertTrue(IWXAPI.sent.get(0) instanceof SendAuth.Req);
        // Only create() runs, so the entry activity's onCreate alone must turn the started intent
        // into the broadcast the screen receives.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).create();
        // The toast comes after looper work, so the looper runs until the toast shows, for up to
        // 20 s.
        Screens.waitFor(() -> "授权登录失败：-1".equals(ShadowToast.getTextOfLatestToast()));

        login.findViewById(R.id.wx_oauth_close).performClick();
        Screens.idleFor(100);
        // Closing the screen gives RESULT_OK, not RESULT_CANCELED; only the loginType extra says
        // it was a cancel.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(ShareStatus.cancel, shadowOf(login).getResultIntent().getSerializableExtra("loginType"));
    }

    @Test
    public void onlyAWeixinSignInThatDoesNotComeBackIsReportedFailed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.initPlatforms(host, "wx1", "ali1", "qq1", "10001", null);
        Intent intent = new Intent().putExtra("wxConfig", PayOrder.create("VIP", 1f)).putExtra("secret", "s1")
                .putExtra("qqConfig", PayConfig.createOrder("VIP", 1f));
        ActivityController<YXOauthActivity> login = Robolectric.buildActivity(YXOauthActivity.class, intent).setup();
        List<String> reports = new ArrayList<>();
        // loginCallback is static, so this list collects every report the screen makes after this
        // point.
        YXOauthActivity.loginCallback = reports::add;
        Screens.idleFor(3500); // the screen stays open; no sign-in was started
        assertEquals("[]", reports.toString());

        login.get().findViewById(R.id.wx_oauth_weixin_button).performClick();
        login.pause().resume(); // back from WeChat with no answer
        // After 3.5 s back on the screen with no answer, the one report is the failure, while the
        // equal wait before the click gave none.
        Screens.idleFor(3500);
        assertEquals("[WX oauth failed]", reports.toString());
    }
}
