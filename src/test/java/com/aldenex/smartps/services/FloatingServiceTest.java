/*
 * Runs FloatingService under Robolectric with overlays allowed and a search text, then drives its
 * window stack through FloatViewCache, whose last entry is the window on top. Each test clicks a
 * view in the top window and reads the new top. A search pushes a results window, minimising
 * pushes a bubble, the favourites and saved tabs push list windows, and a failed share pushes the
 * help window. Favourite packs and saved expressions are written as files whose encoded names hold
 * the title, cover, size and count. tearDown destroys the service and empties those folders so
 * that no state carries into the next test.
 */
package com.aldenex.smartps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.idleFor;
import static testutil.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldenex.smartps.data.JsonUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.floating.model.FloatViewCache;
import com.aldenex.smartps.javabeans.EmojiDetailInfo;
import com.bumptech.glide.Glide;
import com.evlalor.info.ImageInfo;
import com.xiaohouzi.smartps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import app.util.AppUtils;
import app.util.loader.ContentServerSupport;
import contentserver.ContentServer;

/** The floating mode: the service's window stack, the search, minimise and restore, close. */
@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {

    @Rule
    public final ContentServerSupport server = new ContentServerSupport();
    /**
     * Kept so that tests and tearDown destroy the same service instance that setUp started.
     */
    private ServiceController<FloatingService> service;

    @Before
    public void setUp() throws Exception {
        // Overlay permission is granted before create() so that the service sees it when it
        // starts.
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingService.class).putExtra("searchText", "猫");
        // create and startCommand deliver the intent with "searchText"; the short idle lets the
        // main window be added before any test reads the stack.
        service = Robolectric.buildService(FloatingService.class, intent).create().startCommand(0, 1);
        idleFor(200);
    }

    @After
    public void tearDown() {
        service.destroy();
        // The folders that tests write into are emptied so each test starts with no favourites and
        // no saved expressions.
        AppUtils.clearDirectory(StoragePaths.FAVORITE_EMOJI_DIR);
        AppUtils.clearDirectory(StoragePaths.EXPRESSION_DIR);
    }

    /**
     * Tests call this again after every click, because a click may push or pop windows.
     */
    static View top() {
        return FloatViewCache.peekLast().view;
    }

    @Test
    public void theMainWindowShowsTheSearchTextAndItsCloseButtonEndsTheMode() {
        assertTrue(FloatingService.running);
        assertEquals(1, FloatViewCache.size());
        assertEquals("猫", ((EditText) top().findViewById(R.id.floating_view_search_edittext)).getText().toString());

        // Closing pops every window, stops the service from within and sends a
        // "FloatingServiceClose" broadcast; running turns false only after destroy.
        top().findViewById(R.id.floating_view_close_button).performClick();
        assertEquals(0, FloatViewCache.size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("FloatingServiceClose", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        service.destroy();
        assertFalse(FloatingService.running);
    }

    @Test
    public void aSearchListsTheImagesFoundAndMinimiseRestoresTheWindow() throws Exception {
        final View main = top();
        main.findViewById(R.id.floating_view_search_button).performClick();
        // The search pushes a results window and hides the main window instead of removing it.
        final View results = top();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.findViewById(R.id.floating_search_result_image) != null;
            }
        });
        idleFor(200);
        assertEquals(View.GONE, main.getVisibility());
        // The header counts the two images that the server finds for "猫".
        assertEquals("找到了 2", ((TextView) results.findViewById(R.id.search_result_header_text)).getText().toString());

        // Minimising hides the results window and pushes a bubble, making three windows; tapping
        // the bubble's image pops it and shows the results again.
        results.findViewById(R.id.floating_view_minimize_button).performClick();
        idleFor(200);
        View bubble = top();
        assertEquals(3, FloatViewCache.size());
        assertEquals(View.GONE, results.getVisibility());
        bubble.findViewById(R.id.floating_search_result_image).performClick();
        assertEquals(2, FloatViewCache.size());
        assertEquals(View.VISIBLE, results.getVisibility());
    }

    /**
     * Builds an ImageInfo whose name holds the URL, which is how the pack files store their
     * images.
     */
    static ImageInfo image(String url, int width, int height) {
        ImageInfo info = new ImageInfo();
        info.name = url;
        info.width = width;
        info.height = height;
        return info;
    }

    @Test
    public void aFavouritePackOpensFromTheFileItWasSavedUnder() throws Exception {
        // saved by the pack screen under the list's title, cover and count; the detail page counts 2
        String cover = server.getBaseUrl() + "img/cat2.png";
        EmojiDetailInfo pack = new EmojiDetailInfo();
        pack.title = "猫咪";
        pack.description = "每天都是猫咪的好日子";
        pack.count = "2";
        pack.imageInfoList = Arrays.asList(image(server.getBaseUrl() + "img/cat1.png", 120, 120), image(cover, 120, 96));
        new File(StoragePaths.FAVORITE_EMOJI_DIR).mkdirs();
        // The file name joins title, cover URL, size and count with "$" and is URL-encoded; the
        // name says 3 and uses "猫咪日常", while the JSON inside holds "猫咪" and two images.
        JsonUtils.writeJson(pack, StoragePaths.FAVORITE_EMOJI_DIR + AppUtils.urlEncode("猫咪日常$" + cover + "$120*96$3"));

        // The second tab button opens the favourites list in a new window on top.
        top().findViewById(R.id.floating_view_search_tabButton2).performClick();
        final View list = top();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.favorite_main_layout) != null;
            }
        });
        list.findViewById(R.id.favorite_main_layout).performClick();
        final View packView = top();
        // The pack window's title comes from the file name ("猫咪日常"), not from the "猫咪" stored in
        // the JSON.
        assertEquals("猫咪日常", ((TextView) packView.findViewById(R.id.floating_view_title)).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return packView.findViewById(R.id.search_result_header_text) != null;
            }
        });
        assertTrue(((TextView) packView.findViewById(R.id.search_result_header_text)).getText().toString().contains("每天都是猫咪的好日子"));

        // a tap shares the image; when no share screen reports that it started, the help window opens
        packView.findViewById(R.id.favorite_main_layout).performClick();
        // Each poll idles a second so that the share attempt and its fallback can run before the
        // top window is checked.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idleFor(1000);
                return top().findViewById(R.id.floating_failure_textView) != null;
            }
        });
        // The toast reports that the screen could not be started, alongside the help window.
        assertEquals("无法启动界面", ShadowToast.getTextOfLatestToast());
    }

    /** Saves a pack as the pack screen does, under the list's title, cover and count. */
    private static void saveFavouritePack(String cover, ImageInfo... images) {
        EmojiDetailInfo pack = new EmojiDetailInfo();
        pack.title = "猫咪";
        pack.description = "每天都是猫咪的好日子";
        // Here the count in the JSON and in the file name both equal the number of images, so the
        // two agree.
        pack.count = String.valueOf(images.length);
        pack.imageInfoList = Arrays.asList(images);
        new File(StoragePaths.FAVORITE_EMOJI_DIR).mkdirs();
        JsonUtils.writeJson(pack, StoragePaths.FAVORITE_EMOJI_DIR + AppUtils.urlEncode("猫咪日常$" + cover + "$120*120$" + images.length));
    }

    /** The favourites tab's list, then the pack it opens, once the pack's images are listed. */
    private static View openFavouritePack(View[] list) throws Exception {
        top().findViewById(R.id.floating_view_search_tabButton2).performClick();
        list[0] = top();
        waitFor(() -> list[0].findViewById(R.id.favorite_main_layout) != null);
        // The idles after each wait let the rows be bound and laid out, so later clicks and size
        // checks act on real rows.
        idleFor(200);
        list[0].findViewById(R.id.favorite_main_layout).performClick();
        final View packView = top();
        waitFor(() -> packView.findViewById(R.id.search_result_header_text) != null);
        idleFor(200);
        return packView;
    }

    /**
     * Polls with a one-second idle per check until the window on top holds the failure text of the
     * help window.
     */
    private static void waitForTheHelpWindow() throws Exception {
        waitFor(() -> {
            idleFor(1000);
            return top().findViewById(R.id.floating_failure_textView) != null;
        });
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void onADenseScreenTheFavouriteGridsKeepASquarePictureSquare() throws Exception {
        String cover = server.getBaseUrl() + "img/cat1.png";
        saveFavouritePack(cover, image(cover, 120, 120));
        View[] list = new View[1];
        View packView = openFavouritePack(list);

        View favourite = list[0].findViewById(R.id.favorite_listview_item_imageView);
        assertEquals(favourite.getWidth(), favourite.getHeight());
        View inPack = packView.findViewById(R.id.favorite_listview_item_imageView);
        assertEquals(inPack.getWidth(), inPack.getHeight());
    }

    @Test
    public void aPackImageThatFailsToDownloadLeavesTheOthersSharable() throws Exception {
        String cover = server.getBaseUrl() + "img/cat1.png";
        saveFavouritePack(cover, image(server.getBaseUrl() + "img/gone.png", 120, 120), image(cover, 120, 120));
        View packView = openFavouritePack(new View[1]);
        RecyclerView grid = packView.findViewById(R.id.floating_search_result_recyclerView);

        // the header, then the image the server no longer has
        grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.favorite_main_layout).performClick();
        // The sleep gives the failed download time to finish off the main thread; the tap on the
        // second image must then still reach the share step and open the help window.
        Thread.sleep(1500);
        idleFor(100);
        grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.favorite_main_layout).performClick();
        waitForTheHelpWindow();
    }

    @Test
    public void aFoundImageThatFailsToDownloadLeavesTheResultsSharable() throws Exception {
        top().findViewById(R.id.floating_view_search_button).performClick();
        final View results = top();
        waitFor(() -> results.findViewById(R.id.floating_search_result_image) != null);
        idleFor(200);

        // the connection drops and the image was not kept
        int port = Integer.parseInt(server.getBaseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        // Stopping the server makes downloads fail; the port was taken from the base URL so that a
        // server can be started again at the same address.
        server.stop();
        // Glide's clearDiskCache must not run on the main thread, so it runs on its own thread and
        // join waits for it; a cached image would not fail to download.
        Thread clear = new Thread(() -> Glide.get(RuntimeEnvironment.getApplication()).clearDiskCache());
        clear.start();
        clear.join();
        results.findViewById(R.id.floating_search_result_image).performClick();
        Thread.sleep(1500);
        idleFor(100);

        // A server on the same port makes the same URL work again, so the second tap shows that
        // the earlier failure leaves sharing usable.
        ContentServer again = ContentServer.start(port);
        try {
            results.findViewById(R.id.floating_search_result_image).performClick();
            waitForTheHelpWindow();
        } finally {
            again.stop();
        }
    }

    @Test
    public void theSavedExpressionsTabListsTheSavedFiles() throws Exception {
        new File(StoragePaths.EXPRESSION_DIR).mkdirs();
        // An asset is copied in under an encoded name of title, URL and size joined by "$"; unlike
        // a favourite pack, the name has no count part.
        AppUtils.copyAssetToFile(RuntimeEnvironment.getApplication(), "UnableStart.html", StoragePaths.EXPRESSION_DIR + AppUtils.urlEncode("猫$http://x/cat.png$120*96"));
        top().findViewById(R.id.floating_view_search_tabButton1).performClick();
        final View list = top();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.floating_search_result_image) != null;
            }
        });
    }

    @Test
    public void theHelpTabShowsHowToLetTheAppStartScreens() {
        // The third tab shows the help text, which is expected to mention letting screens start
        // from the background.
        top().findViewById(R.id.floating_view_search_tabButton3).performClick();
        assertTrue(((TextView) top().findViewById(R.id.floating_failure_textView)).getText().toString().contains("后台弹出界面"));
    }
}
