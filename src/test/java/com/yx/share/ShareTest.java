/*
 * Robolectric tests of sharing a picture: the handler from PayManager.getShareApi starts
 * YXShareActivity, whose dialog lists the platforms. Clicking one records a request in
 * IWXAPI.sent, and WeChat's answer is played by building WXEntryActivity from the intent the
 * screen started. Reports reach the test through an OrderView that logs every call into one list,
 * so one string compare checks both the order and the count.
 */
package com.yx.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.aldenex.smartps.activitys.ShareTranslucentActivity;
import com.aldenex.smartps.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xiaohouzi.smartps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.pay.callback.OrderView;
import app.pay2.PayManager;
import app.share.core.ShareImage;
import app.share.model.ShareContentType;
import app.share.model.SharePlatform;
import testutil.Screens;

/** Sharing a picture to WeChat through the share screen and its platform sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Activity host;
    private final List<String> reports = new ArrayList<>();
    /**
     * Each callback adds one entry: "sent X" for showOrder, "done X" for hideOrder and the bare
     * text for showMessage, so a missing or extra call changes the list.
     */
    private final OrderView view = new OrderView() {
        @Override
        public void showOrder(SharePlatform platform) {
            reports.add("sent " + platform);
        }

        @Override
        public void hideOrder(SharePlatform platform) {
            reports.add("done " + platform);
        }

        @Override
        public void showMessage(String message) {
            reports.add(message);
        }
    };

    @Before
    public void setUp() throws Exception {
        Screens.resetFileProvider();
        // Only WeChat's package is installed, so QQ is left off the sheet (hence the count of 4
        // below).
        Screens.install("com.tencent.mm");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.initPlatforms(host, "wx1", "ali1", "qq1", "10001", null);
        PayManager.getShareApi(host).release(); // a handler left by an earlier test holds that test's screen
        // IWXAPI.sent is static, and clearing it lets a test wait for size 1 as its own request.
        IWXAPI.sent.clear();
    }

    /** The share screen the handler started, with its platform sheet. */
    private YXShareActivity openShareScreen(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started screen is opened
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(YXShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(YXShareActivity.class, intent).setup().get();
    }

    @Test
    public void aPictureSentToWeixinIsHeldAndComesBackCancelled() throws Exception {
        PayManager.getShareApi(host).shareBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), view);
        // The share screen is started after looper work; peek leaves its intent queued for
        // openShareScreen.
        Screens.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        YXShareActivity screen = openShareScreen(host);

        // The share screen opens the sheet as a dialog during setup, so it is the latest dialog.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.wx_share_view_root_content_gridView);
        ListAdapter platforms = grid.getAdapter();
        assertEquals(4, platforms.getCount()); // WeChat, Moments, the gallery and more; QQ is not installed
        platforms.getView(0, null, grid).findViewById(R.id.wx_share_view_menu_item_image_view).performClick();
        Screens.waitFor(() -> IWXAPI.sent.size() == 1);

        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The picture goes out as a content URI under the app's fileprovider authority, not as a
        // file path.
        assertTrue(((WXImageObject) req.message.mediaObject).imagePath.startsWith("content://com.aldenex.smartps.fileprovider/"));
        Intent answer = shadowOf(screen).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        Screens.idleFor(100);
        // The log holds showOrder for WEIXIN and then the cancel message, with no "done" entry.
        assertEquals("[sent WEIXIN, WX_SHARE_USER_CANCEL]", reports.toString());
    }

    @Test
    public void anAnswerSoonAfterComingBackIsTheOnlyReport() throws Exception {
        PayManager.getShareApi(host).shareBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), view);
        Screens.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        ActivityController<YXShareActivity> screen = Robolectric.buildActivity(YXShareActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.wx_share_view_root_content_gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.wx_share_view_menu_item_image_view).performClick();
        Screens.waitFor(() -> IWXAPI.sent.size() == 1);

        Intent answer = shadowOf(screen.get()).getNextStartedActivity();
        // The return is played before the answer is delivered; a report from the return alone
        // would add a second entry below.
        screen.pause().resume(); // back from WeChat, which answers at once
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        Screens.idleFor(500);
        assertEquals("[sent WEIXIN, WX_SHARE_USER_CANCEL]", reports.toString());
    }

    @Test
    public void theTranslucentScreenHandsItsFileToTheShareScreen() {
        Intent file = new Intent().putExtra("filePath", "/sdcard/Pictures/a.gif");
        ShareTranslucentActivity translucent = Robolectric.buildActivity(ShareTranslucentActivity.class, file).setup().get();
        Intent share = shadowOf(translucent).getNextStartedActivity();
        assertEquals(YXShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareContentType.emoji, share.getSerializableExtra("shareType"));
        // The translucent screen forwards filePath as an emoji share's image resource, then
        // finishes during its own setup.
        assertEquals("/sdcard/Pictures/a.gif", ((ShareImage) share.getSerializableExtra("imageResource")).path);
        assertTrue(translucent.isFinishing());
    }
}
