package com.aldenex.smartps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.aldenex.smartps.callback.ValueCallback;
import com.aldenex.smartps.javabeans.MakeFileInfo;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import app.util.AppUtils;
import app.util.loader.ContentLoader;
import app.util.loader.ContentServerSupport;

/** A template's font that is missing or broken is fetched again; without a font page the download ends rather than waits. */
@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    @Test
    public void aBrokenFontIsDroppedAndADownloadWithoutAFontPageEnds() throws Exception {
        ContentServer server = ContentServerSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String page = ContentLoader.decodeResponse(activity, ContentLoader.fetchPage(activity, "hot", 1));
        MakeFileInfo card = MakeFileInfo.getMakFileInfoList(page, false, 1).makeFileInfos.get(0);
        server.stop();

        File font = new File(activity.getFilesDir(), "fonts/card.ttf");
        AppUtils.writeFile(font.getPath(), "not a font");
        assertEquals(Collections.singletonList("card.ttf"), FontManager.collectFontNames(activity, card));
        assertFalse(font.exists());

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
                cancelled[0] = flag;
            }
        });
        for (int i = 0; i < 100 && cancelled[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.FALSE, cancelled[0]);
        assertFalse(font.exists());
    }
}
