/*
 * Exercises MainActivity against the content server that the rule starts for each test. Small
 * helpers store the agreement and grant permissions, treat a fragment as shown only while it is
 * visible, wait for the home tab, and press buttons on the latest alert dialog. Tests cover the
 * agreement and permission gates leading into the config load, a failed load and its reload, tab
 * switching, the create button and its long press, the options menu, double-back exit, and the
 * "finishReceiver" broadcast.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.idleFor;
import static testutil.Screens.text;
import static testutil.Screens.waitFor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldenex.smartps.services.FloatingService;
import com.evlalor.activitys.CreateOptionActivity;
import com.renbera.libs.beans.Size;
import com.xiaohouzi.smartps.R;
import com.yx.activitys.YXWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.util.AppUtils;
import app.util.SharedPrefs;
import app.util.loader.ContentLoader;
import app.util.loader.ContentServerSupport;

/** The main shell: the agreement and permission gates, the config load, the tabs, the create button and the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh server starts before each test and stops after it. Tests that stop it partway
     * through call start() again to get a new URL into the app.
     */
    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    /**
     * Puts the app in the state a full pass through both gates leaves: the "isAgreement" flag
     * stored and the three permissions granted. Setup then goes straight on to the load.
     */
    private void agreeAndGrant() {
        SharedPrefs.putBoolean(app, "isAgreement", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Returns null both for a missing fragment and for one that is added but hidden, so tests can
     * tell which tab is on top.
     */
    private static Fragment shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /**
     * Home showing alone could happen early, so the loading bar must also be gone before the load
     * counts as finished.
     */
    private static void waitForHome(MainActivity main) throws Exception {
        waitFor(() -> shown(main, "homeFragment") != null);
        assertEquals(View.GONE, main.findViewById(R.id.main_loadingBar).getVisibility());
    }

    /**
     * The 10 ms idle lets whatever the button's handler posted run before the test goes on.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idleFor(10);
    }

    @Test
    public void nothingLoadsBeforeTheAgreementAndAgreeingThenGrantingLoadsTheHomeTab() throws Exception {
        // With no agreement stored, setup shows the agreement dialog. A tab click is then ignored,
        // since the about fragment never shows.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tabButton4).performClick();
        idleFor(10);
        assertEquals(null, shown(main, "aboutFragment"));

        ShadowDialog.getLatestDialog().findViewById(R.id.button_agree).performClick();
        assertTrue(SharedPrefs.getBoolean(app, "isAgreement"));
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        // Only the permissions actually requested are granted. The callback is then called by hand
        // with request code 110, because Robolectric records permission requests without answering
        // them.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        main.onRequestPermissionsResult(110, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForHome(main);
        assertEquals(1, SharedPrefs.getInt(app, "updateIndex"));
        // the served config names another signature: its dialog stays over the shell
        assertEquals("安装包签名与官方版本不符，请到官方渠道下载。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void disagreeingAsksAgainAndExitFinishes() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_disagree).performClick();
        // Disagreeing leads to a second dialog whose negative button exits. The flag stays false
        // and the activity finishes.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(SharedPrefs.getBoolean(app, "isAgreement"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theAgreementLinksOpenTheContentServersPages() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.agreement_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        // The first clickable span in the agreement text starts YXWebViewActivity. Building that
        // activity from the recorded intent shows which URL it loads.
        WebView page = Robolectric.buildActivity(YXWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.wx_webView);
        // The page URL is the server base plus a relative path, so the links follow the
        // CONTENT_SERVER setting.
        assertEquals(server.getBaseUrl() + "hybrid/html/privacy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(ContentLoader.load(shadowOf(page).getLastLoadedUrl()).contains("隐私政策"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.example/hybrid/html/agreement.html");
        assertEquals(server.getBaseUrl() + "hybrid/html/agreement.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withPermissionsDeniedALoadStillRunsAndAFailedOneOffersAReload() throws Exception {
        // The agreement is stored but no permissions are granted, and the server is stopped before
        // setup, so the first load must fail.
        SharedPrefs.putBoolean(app, "isAgreement", true);
        server.stop();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Declining the permission dialog does not stop the load from running.
        click(AlertDialog.BUTTON_NEGATIVE);
        View reload = main.findViewById(R.id.loading_button);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals("客服QQ：10000000", text(main.findViewById(R.id.main_loadingBar), R.id.loading_text));

        // start() brings up a new port and re-initialises ContentLoader, so the reload reaches a
        // live server.
        server.start();
        reload.performClick();
        waitForHome(main);
    }

    @Test
    public void eachTabOpensAndTheCreateButtonShowsItsMenu() throws Exception {
        agreeAndGrant();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitForHome(main);
        // Tags and buttons are paired by index: each tab must show its own fragment and hide home.
        String[] tags = {"topicFragment", "warehouseFragment", "aboutFragment"};
        int[] buttons = {R.id.tabButton2, R.id.tabButton3, R.id.tabButton4};
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            idleFor(10);
            assertTrue(tags[i], shown(main, tags[i]) != null);
            assertEquals(null, shown(main, "homeFragment"));
        }
        main.findViewById(R.id.create_ps).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ps_menu_layout1) != null);
    }

    @Test
    public void leavingDuringTheLoadStillOpensTheHomeTabOnReturn() throws Exception {
        agreeAndGrant();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The load finishes while the activity is stopped with its state saved. The home fragment
        // must still be added then, and must show after the activity comes back.
        controller.pause().stop().saveInstanceState(new Bundle());
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("homeFragment") != null);
        controller.start().resume();
        waitForHome(main);
    }

    @Test
    public void aLongPressOnCreateOpensANewPicture() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.create_ps).performLongClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateOptionActivity.class.getName(), intent.getComponent().getClassName());
        // The long press skips the create menu and opens CreateOptionActivity directly with a
        // 256-wide Size.
        assertEquals(256, ((Size) intent.getSerializableExtra("size")).width);
    }

    @Test
    public void theMenuOpensSearchAndTheFloatingMode() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Until canDrawOverlays is set true, the floating item opens FloatingSettingsActivity
        // rather than starting the service.
        shadowOf(main).clickMenuItem(R.id.main_search);
        assertEquals(SearchInputActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.main_open_floating);
        assertEquals(FloatingSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).clickMenuItem(R.id.main_open_floating);
        assertEquals(FloatingService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals("开启斗图模式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The same ACTION_DOWN event is sent twice with no wait between, so the second falls
        // inside the two-second window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFinishBroadcastClosesTheShellWhichDropsItsPictures() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A picture in the app's external Pictures directory is checked only after destroy(), not
        // at finishing.
        File picture = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "p.png");
        AppUtils.writeFile(picture.getPath(), "x");
        // finish=false leaves the shell running; only finish=true finishes it.
        main.sendBroadcast(new Intent("finishReceiver").putExtra("finish", false));
        idleFor(10);
        assertFalse(main.isFinishing());
        main.sendBroadcast(new Intent("finishReceiver").putExtra("finish", true));
        idleFor(10);
        assertTrue(main.isFinishing());
        controller.destroy();
        assertFalse(picture.exists());
    }
}
