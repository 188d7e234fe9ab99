/*
 * Drives AboutFragment's settings list row by row and checks what each row opens or changes.
 * Before each test the fragment is shown, and the test waits until the list has ten entries: a
 * header followed by the settings items. tap finds an item by the start of its title and clicks
 * the list position one further on, so it relies on the header coming first. Dialogs, popups,
 * toasts and started activities are read back through Robolectric's shadows, with short looper
 * idles after each click so that queued work can run.
 */
package com.aldenex.smartps.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.idleFor;
import static testutil.Screens.show;
import static testutil.Screens.text;
import static testutil.Screens.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.aldenex.smartps.activitys.AboutActivity;
import com.aldenex.smartps.activitys.FloatingSettingsActivity;
import com.aldenex.smartps.activitys.OnlineServiceActivity;
import com.aldenex.smartps.activitys.SplashActivity;
import com.aldenex.smartps.glide.MyLibraryGlideModule;
import com.xiaohouzi.smartps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.pay2.PayManager;
import app.util.AppUtils;
import app.util.SharedPrefs;
import app.util.loader.ContentLoader;

/** The settings tab: each row and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private AboutFragment about;
    private ListView list;

    @Before
    public void open() throws Exception {
        about = show(new AboutFragment());
        list = about.getView().findViewById(R.id.about_listview);
        // The rows are filled in asynchronously; a count of ten means all of them, header
        // included, are in place.
        waitFor(() -> list.getCount() == 10);
    }

    /** Taps the row whose title starts so (the header is row 0). */
    private void tap(String title) {
        for (int i = 0; i < about.settingsItems.size(); i++) {
            if (about.settingsItems.get(i).title.startsWith(title)) {
                // List positions are one ahead of settingsItems because of the header, so item i
                // is clicked as child and position i + 1; the first item whose title matches is
                // used.
                list.performItemClick(list.getChildAt(i + 1), i + 1, 0);
                idleFor(10);
                return;
            }
        }
        // No matching title fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    private String cache() {
        // Item 7 is the cache row, and its description carries the current cache size text.
        return about.settingsItems.get(7).description;
    }

    private static void press(int button) {
        // Always acts on the newest alert dialog, so it has to follow the tap that opened it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idleFor(10);
    }

    private Intent started() {
        return shadowOf(about.getActivity()).getNextStartedActivity();
    }

    @Test
    public void theCacheRowShowsTheSizeAndBothButtonsClearIt() throws Exception {
        // The header item's description holds the version name and code.
        assertEquals("v1.0  build versionCode 1", about.settingsItems.get(0).description);
        assertEquals("缓存大小：0KB", cache());
        // With an empty cache the tap only shows a toast that there is nothing to clear, and no
        // dialog.
        tap("清理缓存");
        assertEquals("无缓存", ShadowToast.getTextOfLatestToast());

        // One file goes into the loader's data cache and one into the image cache, so each dialog
        // button can be seen to clear a different part.
        File data = new File(ContentLoader.getInstance().getCacheDir(), "page");
        File image = new File(MyLibraryGlideModule.getCacheDirectory(about.getActivity()), "image");
        AppUtils.writeFile(data.getPath(), new String(new char[8000]));
        AppUtils.writeFile(image.getPath(), new String(new char[2000]));
        // refreshCacheSize recounts in the background, hence the wait for the row to show the new
        // total.
        about.refreshCacheSize();
        waitFor(() -> cache().equals("缓存大小：10KB"));

        tap("清理缓存"); // 10KB is no "0KB"
        // The neutral button clears only the data cache: the data file is gone and the 2KB that
        // remains is the image file.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(data.exists());
        waitFor(() -> cache().equals("缓存大小：2KB"));
        tap("清理缓存");
        // The positive button clears the rest, so the row drops to 0KB, the image file is gone and
        // a completion toast is shown.
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> cache().equals("缓存大小：0KB"));
        assertFalse(image.exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPictureQualityIsStoredAndTheAppRestarts() {
        tap("图片质量");
        // The quality choices appear in a popup window rather than a dialog; choosing hd then asks
        // for confirmation in an alert.
        shadowOf(about.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picture_level_hd).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("hd", SharedPrefs.getString(about.getActivity(), "pictureLevel"));
        // The restart is delayed: after 2.5 s of looper time the screen is finishing and
        // SplashActivity has been started.
        idleFor(2500);
        assertTrue(about.getActivity().isFinishing());
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theRowsOpenTheirScreens() throws Exception {
        tap("悬浮斗图");
        assertEquals(FloatingSettingsActivity.class.getName(), started().getComponent().getClassName());
        // the shell sets up the share platforms after its load; a share handler left by an earlier
        // test holds that test's screen
        PayManager.initPlatforms(about.getActivity(), "wx1", "ali1", "qq1", "10001", null);
        PayManager.getShareApi(about.getActivity()).release();
        tap("分享应用");
        // The share row opens a screen whose url extra is the app's download page.
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.aldenex.smartps", started().getStringExtra("url"));
        tap("市场评分");
        // The rating row's intent data is a market address naming this package.
        assertEquals("market://details?id=com.aldenex.smartps", started().getDataString());
        tap("联系客服");
        Intent service = started();
        assertEquals(OnlineServiceActivity.class.getName(), service.getComponent().getClassName());
        // The service screen is told through origin_about that it was opened from settings.
        assertTrue(service.getBooleanExtra("origin_about", false));
        tap("关于我们");
        // The About screen is built from the intent the row started, and its version text shows
        // the same version name as the header.
        AboutActivity aboutUs = Robolectric.buildActivity(AboutActivity.class, started()).setup().get();
        assertEquals("v1.0", text(aboutUs.getWindow().getDecorView(), R.id.about_version_text));
    }

    @Test
    public void theAgreementOpensWithOneButton() {
        tap("用户协议");
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Opened from settings, the agreement hides the disagree button and labels the agree
        // button 确定; pressing it closes the dialog.
        assertEquals(View.GONE, agreement.findViewById(R.id.button_disagree).getVisibility());
        Button ok = agreement.findViewById(R.id.button_agree);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertFalse(agreement.isShowing());
    }
}
