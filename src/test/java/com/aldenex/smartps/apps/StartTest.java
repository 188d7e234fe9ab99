/*
 * Checks start-up in two parts: what the application object does once created, and the splash
 * screen's timed run into the main screen. The first test polls with waitFor because the theme
 * archive is unpacked and the template's font is copied in the background. It needs the loader
 * already pointed at the local content service. The second test drives the splash with the looper
 * clock and reads its tip text at two points in time.
 */
package com.aldenex.smartps.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.idleFor;
import static testutil.Screens.text;
import static testutil.Screens.waitFor;

import android.app.Activity;
import android.app.Application;

import com.aldenex.smartps.activitys.MainActivity;
import com.aldenex.smartps.activitys.SplashActivity;
import com.aldenex.smartps.data.FontManager;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.xiaohouzi.smartps.R;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.util.loader.ContentLoader;
import app.util.loader.ContentServerSupport;

/** The start: what the application sets up, and the splash running into the main shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theAppSetsUpItsLoaderUnpacksTheThemeArchiveAndCopiesTheFontATemplateUses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        // The loader's debug text names the service address that was configured while the
        // application started.
        assertTrue(ContentLoader.getDebugInfo(app).startsWith("service: http://127.0.0.1:8080/"));
        waitFor(() -> new File(app.getExternalCacheDir(), "zhuangban/04.png").exists());

        // The page is fetched while the local content server runs, and the server is stopped
        // straight after, so the later steps work only from the decoded text.
        ContentServer server = new ContentServerSupport().start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        String page = ContentLoader.decodeResponse(activity, ContentLoader.fetchPage(activity, "hot", 1));
        server.stop();
        // Item 2 of the first hot page is the birthday template, which uses the font the
        // application copies at start.
        MakeFileInfo birthday = MakeFileInfo.getMakeFileInfoList(page, false, 1).makeFileInfos.get(2);
        assertEquals("生日快乐", birthday.title);
        waitFor(() -> new File(FontManager.getFontPath(app, "birthday.ttf")).length() > 0);
        // Once the copied font is present and not empty, collectFontNames finds nothing left to
        // fetch for that template and returns an empty list.
        assertTrue(FontManager.collectFontNames(activity, birthday).isEmpty());
    }

    @Test
    public void theSplashCountsUpAndOpensTheMainShell() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // After 750 ms of looper time the tip text is still at its first stage.
        idleFor(750);
        assertTrue(text(splash.getWindow().getDecorView(), R.id.text_tips).startsWith("初始化…"));
        // Back is not acted on during the splash, so the activity keeps running.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // After about 3750 ms in all, the check has finished, MainActivity has been started and
        // the splash has finished itself.
        idleFor(3000);
        assertTrue(text(splash.getWindow().getDecorView(), R.id.text_tips).startsWith("检查完毕…"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
