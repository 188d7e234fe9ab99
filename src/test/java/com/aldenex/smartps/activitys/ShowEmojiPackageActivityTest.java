/*
 * Tests the package detail screen opened with the extras the package list sends: the header and
 * the three images, the favourite toggle, and reloading. Adding a favourite broadcasts
 * "Favorite_Emoji_Add" with the path of a JSON file holding the package, and removing it
 * broadcasts "Favorite_Emoji_REMOVE" and deletes that file. A second open with the server stopped
 * must be served from that file. The last test stops the rule's server first, so the cover fails
 * and the reload button must restart the load once a server is back on the same port.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.count;
import static testutil.Screens.text;
import static testutil.Screens.waitFor;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldenex.smartps.data.JsonUtils;
import com.aldenex.smartps.javabeans.EmojiDetailInfo;
import com.xiaohouzi.smartps.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.util.List;

import app.util.loader.ContentServerSupport;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ShowEmojiPackageActivityTest {
    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    /** As the package list opens it. */
    private ShowEmojiPackageActivity open() {
        // The url, cover and count all refer to the "cats" package of the server's data, the one
        // the search results open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowEmojiPackageActivity.class)
                .putExtra("url", server.getBaseUrl() + "pic/emo/detail.jsp?id=cats")
                .putExtra("imageUrl", server.getBaseUrl() + "img/cat1.png")
                .putExtra("title", "猫咪日常").putExtra("count", "3");
        return Robolectric.buildActivity(ShowEmojiPackageActivity.class, intent).setup().get();
    }

    @Test
    public void thePackageShowsItsImagesAndIsKeptAsAFavourite() throws Exception {
        ShowEmojiPackageActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.show_emoji_package_recyclerView);
        waitFor(() -> count(list) > 0);
        // One header row plus the package's three images.
        assertEquals(1 + 3, count(list));
        assertEquals("猫咪日常", text(list, R.id.emoji_package_detail_header_title));
        assertEquals("3张", text(list, R.id.emoji_package_detail_header_count));
        assertEquals("每天都是猫咪的好日子", text(list, R.id.emoji_package_detail_header_description));

        // The favourite toggle changes the button text right away, and the test reads the newest
        // broadcast for the saved file.
        list.findViewById(R.id.emoji_package_detail_header_favorite_button).performClick();
        assertEquals("已收藏", text(list, R.id.emoji_package_detail_header_favorite_button));
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, since earlier ones may be queued on the application.
        Intent added = sent.get(sent.size() - 1);
        assertEquals("Favorite_Emoji_Add", added.getAction());
        String path = added.getStringExtra("filePath");
        EmojiDetailInfo kept = JsonUtils.readJson(path, EmojiDetailInfo.class);
        // The saved JSON keeps all three images with a measured width, so the file alone is enough
        // to show them.
        assertEquals(3, kept.imageInfoList.size());
        assertTrue(kept.imageInfoList.get(0).width > 0);

        // opened again, the package comes from the favourite file
        server.stop();
        RecyclerView again = open().findViewById(R.id.show_emoji_package_recyclerView);
        waitFor(() -> count(again) > 0);
        again.findViewById(R.id.emoji_package_detail_header_favorite_button).performClick();
        // Tapping the favourite button again on the reopened screen removes the favourite, so the
        // text returns to "收藏".
        assertEquals("收藏", text(again, R.id.emoji_package_detail_header_favorite_button));
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals("Favorite_Emoji_REMOVE", sent.get(sent.size() - 1).getAction());
        // Removal deletes the JSON file named in the add broadcast.
        assertFalse(new File(path).exists());
    }

    @Test
    public void aCoverThatFailedLoadsAgainOnReload() throws Exception {
        // Stopping the server before opening makes the cover load fail, which brings up the reload
        // button.
        server.stop();
        ShowEmojiPackageActivity activity = open();
        View reload = activity.findViewById(R.id.loading_button);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);

        // the server is back on the same address
        ContentServer again = ContentServer.start(URI.create(server.getBaseUrl()).getPort());
        try {
            reload.performClick();
            RecyclerView list = activity.findViewById(R.id.show_emoji_package_recyclerView);
            waitFor(() -> count(list) > 0);
            assertEquals("猫咪日常", text(list, R.id.emoji_package_detail_header_title));
        } finally {
            again.stop();
        }
    }
}
