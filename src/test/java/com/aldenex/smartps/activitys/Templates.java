/*
 * Test helpers for the maker screens. fetch finds a template by id on page 1 of the server's "hot"
 * list, and open sets up the server's config and grants permissions before routing that template
 * through MakeFileInfo.openMakePictureItem to build the screen it starts. started waits for a
 * start of a given screen, dropping any other starts queued before it, and hasColour looks for an
 * exact pixel colour in a rectangle of a bitmap.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.evlalor.info.AppInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.util.loader.ContentLoader;
import testutil.Screens;

/** Templates of the stand-in server's "hot" list, opened as the lists open them; screens started, colours looked for. */
final class Templates {

    /**
     * Only page 1 is read, so a template listed on a later page is not found and the
     * AssertionError carries its id.
     */
    static MakeFileInfo fetch(String id) {
        Application app = RuntimeEnvironment.getApplication();
        String page = ContentLoader.decodeResponse(app, ContentLoader.fetchPage(app, "hot", 1));
        for (MakeFileInfo info : MakeFileInfo.getMakeFileInfoList(page, false, 1).makeFileInfos) {
            if (info.id.equals(id)) {
                return info;
            }
        }
        throw new AssertionError(id);
    }

    /** The screen MakeFileInfo.openMakePictureItem starts for the template, under the server's config, shown, with the permissions granted. */
    static <T extends Activity> T open(Class<T> screen, String id) throws Exception {
        // The permissions are granted before any screen is built, so the started screen already
        // holds them when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The app info is set from the "conf" string of the fetched config before the template is
        // opened, so the screen chosen follows that config.
        AppInfo.setAppInfo(list, new JSONObject(ContentLoader.fetchConfig(list, ContentLoader.loadLocalConfig(list), false)).getString("conf"));
        MakeFileInfo.openMakePictureItem(list, fetch(id));
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Fails here when the template is routed to a screen other than the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next start of the screen from the activity, once it comes; earlier starts are passed over. */
    static Intent started(Activity activity, final Class<?> screen) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        // Each poll peeks at the queue: a start of another class, or one with no component
        // (compared as null), is consumed and the wait goes on; for example, a queue of [other,
        // screen] drops "other" on one poll and ends on the next. The matching start stays queued,
        // so the final get returns it.
        Screens.waitFor(() -> {
            Intent next = shadow.peekNextStartedActivity();
            if (next != null && !screen.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                shadow.getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadow.getNextStartedActivity();
    }

    /**
     * Scans the half-open rectangle from left to right and top to bottom, row by row, and returns
     * at the first pixel equal to colour, alpha included. An empty rectangle returns false, and
     * coordinates outside the bitmap make getPixel throw.
     */
    static boolean hasColour(Bitmap bitmap, int left, int top, int right, int bottom, int colour) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }
}
