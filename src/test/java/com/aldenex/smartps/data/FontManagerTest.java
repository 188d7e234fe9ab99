/*
 * Shows how FontManager treats a font file that a template needs. A card template is read from the
 * hot page while the local content server is up. The server is then stopped, so no font can be
 * downloaded afterwards. A file holding plain text where the font should be is reported as missing
 * and deleted by collectFontNames. downloadFonts for that name then reports its end through
 * onFlagChanged instead of leaving the caller waiting.
 */
package com.aldenex.smartps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.aldenex.smartps.callback.ValueCallback;
import com.aldenex.smartps.javabeans.MakeFileInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import app.util.AppUtils;
import app.util.loader.ContentLoader;
import app.util.loader.ContentServerSupport;
import testutil.Screens;

/** A template's font that is missing or broken is fetched again; without a font page the download ends rather than waits. */
@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {
    /**
     * Used as a JUnit rule, so the local content server's life is tied to each test; this test
     * also stops it itself once the page has been read.
     */
    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    @Test
    public void aBrokenFontIsDroppedAndADownloadWithoutAFontPageEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String page = ContentLoader.decodeResponse(activity, ContentLoader.fetchPage(activity, "hot", 1));
        MakeFileInfo card = MakeFileInfo.getMakeFileInfoList(page, false, 1).makeFileInfos.get(0);
        // From here on nothing answers, so any font download that follows cannot succeed.
        server.stop();

        // Writing text under fonts/card.ttf gives collectFontNames a file that exists but is not a
        // valid font.
        File font = new File(activity.getFilesDir(), "fonts/card.ttf");
        AppUtils.writeFile(font.getPath(), "not a font");
        // The broken file counts as missing: its name is returned and the file is removed before
        // any download is tried.
        assertEquals(Collections.singletonList("card.ttf"), FontManager.collectFontNames(activity, card));
        assertFalse(font.exists());

        // A one-slot array lets the anonymous callback store a value the test can read; null means
        // no end has been reported yet.
        final Boolean[] cancelled = new Boolean[1];
        FontManager.downloadFonts(activity, FontManager.collectFontNames(activity, card), new ValueCallback() {
            @Override
            public void onIndexSelected(int progress) {
            }

            @Override
            public void onNameSelected(String message) {
            }

            @Override
            public void onFlagChanged(boolean flag) {
                // Only the flag carries the outcome here; progress and name reports are ignored.
                cancelled[0] = flag;
            }
        });
        // Polls until the callback has reported, so the test does not end before the background
        // download does.
        Screens.waitFor(() -> cancelled[0] != null);
        // The callback reports false, and no font file has been written, because no font page
        // could be fetched.
        assertEquals(Boolean.FALSE, cancelled[0]);
        assertFalse(font.exists());
    }
}
