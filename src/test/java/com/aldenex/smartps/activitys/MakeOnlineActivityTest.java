/*
 * Opens the "sign" template against the per-test content server and drives MakeOnlineActivity's
 * make path. One test covers the input check, the member gate, and the composed picture recorded
 * by DescribedCanvas. The others set the server's madeAfter latch to hold or break the online
 * maker, and set slowDelay to pace the progress bar. They check that the bar stalls at 99 and that
 * a failed fetch leaves only the failure dialog.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.xiaohouzi.smartps.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.loader.ContentServerSupport;
import testutil.Screens;

/** An "online" template: the entered name goes to the content server's online maker and comes back laid over the template. */
@RunWith(RobolectricTestRunner.class)
public class MakeOnlineActivityTest {

    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    @Test
    @Config(shadows = Screens.DescribedCanvas.class)
    public void theNameIsMadeIntoAPictureByTheOnlineMaker() throws Exception {
        MakeOnlineActivity screen = Templates.open(MakeOnlineActivity.class, "sign");
        EditText name = screen.findViewById(R.id.make_online_edittext);
        name.setText("王");
        // A one-character name is rejected with the input-error toast.
        screen.findViewById(R.id.make_online_Button).performClick();
        assertEquals("输入有误！", ShadowToast.getTextOfLatestToast());

        // a member template: the gate offers GetVipActivity for it
        name.setText("王小明");
        screen.findViewById(R.id.make_online_Button).performClick();
        // The gate's positive button starts GetVipActivity with the template's title as an extra.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent vip = Templates.started(screen, GetVipActivity.class);
        assertEquals("名字签名", vip.getStringExtra("title"));

        // the make path behind the gate: the maker's picture of the name, in red, laid over the whole template
        Screens.DescribedCanvas.drawnOn.clear();
        // startDesign is called directly to run the path behind the gate. drawnOn was cleared just
        // before, so earlier drawing does not mix into saved().
        screen.startDesign("王小明");
        Intent shown = Templates.started(screen, ShowPictureActivity.class);
        // The maker's raw picture is read from the first file under files/tmp and must contain the
        // red.
        Bitmap made = BitmapFactory.decodeFile(new File(screen.getFilesDir(), "tmp").listFiles()[0].getPath());
        assertTrue(Templates.hasColour(made, 0, 0, 300, 120, Color.parseColor("#D32F2F")));
        // The shown picture keeps the template's 300-pixel width.
        assertEquals(300, BitmapFactory.decodeFile(shown.getStringExtra("filePath")).getWidth());
        String saved = Screens.DescribedCanvas.saved();
        assertTrue(saved, saved.contains(" at (0.0,0.0) with height=120.0 and width=300.0"));
    }

    @Test
    public void theBarWaitsAtNinetyNineForASlowMaker() throws Exception {
        MakeOnlineActivity screen = Templates.open(MakeOnlineActivity.class, "sign");
        CountDownLatch slow = new CountDownLatch(1);
        // While this latch is held the maker stays busy. The countDown in finally releases it even
        // if an assertion fails, so the server is not left waiting.
        server.get().madeAfter = slow;
        try {
            screen.startDesign("李四");
            screen.slowDelay = 1; // the steps up to 80 go by at once; each later one takes a second while the maker is busy
            ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
            Screens.waitFor(() -> bar.getProgress() >= 90);
            Screens.waitFor(() -> bar.getProgress() >= 99);
            // Three more seconds pass with the maker still held; the bar must stay showing at 99
            // rather than reach 100.
            long later = System.currentTimeMillis() + 3000;
            Screens.waitFor(() -> System.currentTimeMillis() > later);
            assertTrue(bar.isShowing());
            assertEquals(99, bar.getProgress());
        } finally {
            slow.countDown();
        }
        // Once released, the make completes and ShowPictureActivity is started.
        Templates.started(screen, ShowPictureActivity.class);
    }

    @Test
    public void aPictureThatDoesNotComeShowsTheFailure() throws Exception {
        MakeOnlineActivity screen = Templates.open(MakeOnlineActivity.class, "sign");
        // the maker answers, then goes away while its picture is being fetched
        server.get().madeAfter = new CountDownLatch(1) {
            @Override
            public boolean await(long timeout, TimeUnit unit) {
                server.stop();
                return true;
            }
        };
        screen.startDesign("赵六");
        screen.slowDelay = 1;
        Screens.waitFor(() -> "设计失败！".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
        // and no bar or "正在制作..." is left over it
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Every earlier dialog must be dismissed by the time the failure dialog is the latest.
            assertTrue(shown == ShadowDialog.getLatestDialog() || !shown.isShowing());
        }
    }
}
