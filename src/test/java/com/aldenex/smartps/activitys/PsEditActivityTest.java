/*
 * Drives PsEditActivity's sticker editor end to end. Helpers open the editor on a generated
 * canvas, build whichever screen a host started for a result, and hand that screen's result code
 * and intent back to the host. Together they run a start-for-result round trip without a real
 * activity stack, and addText chains them through AddTextActivity. Tests go from the create menu
 * through CreateOptionActivity to a saved PNG, add a mirrored accessory and share it, reopen a
 * text sticker through its edit icon, and open and close the SlidingMenu guide.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.aldenex.smartps.ui.PsMenuHelper;
import com.evlalor.activitys.AccessoriesActivity;
import com.evlalor.activitys.AddPictureActivity;
import com.evlalor.activitys.AddTextActivity;
import com.evlalor.activitys.CreateOptionActivity;
import com.evlalor.activitys.CropImageActivity;
import com.evlalor.lib.DrawableSticker;
import com.evlalor.lib.Sticker;
import com.evlalor.lib.TextSticker;
import com.nicespinner.NiceSpinner;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.beans.Size;
import com.slidingmenu.lib.SlidingMenu;
import com.xiaohouzi.smartps.R;
import com.yx.share.YXShareActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.ps.PsType;
import app.model.ps.ShapeType;
import app.pay2.PayManager;
import app.resource.ViewIds;
import app.share.core.ShareImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Screens;

/** The sticker editor: from the create menu to the saved picture; a mirrored accessory and sharing; editing a sticker; the side guide. */
@RunWith(RobolectricTestRunner.class)
public class PsEditActivityTest {

    /** The editor on a canvas file, as the create menu starts it. */
    private static PsEditActivity open(String name) throws Exception {
        // Writes a 256x256 white PNG under the cache dir and passes its URI as the intent data.
        File canvas = Screens.png(RuntimeEnvironment.getApplication().getCacheDir(), name, 256, 256, Color.WHITE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsEditActivity.class).setData(Uri.fromFile(canvas));
        return Robolectric.buildActivity(PsEditActivity.class, intent).setup().get();
    }

    /** The screen that host started for a result. */
    private static <T extends Activity> T started(Activity host, Class<T> type) {
        // Consumes the host's next start-for-result and checks its target. It then builds that
        // class from the same intent, so the screen sees exactly the extras the host sent.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void reply(Activity host, Activity screen) {
        // Sending the screen's own intent back lets the shadow match it to the pending request.
        // The code and data are whatever the screen set before finishing.
        shadowOf(host).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void addText(PsEditActivity editor, String text) {
        // The add_text item starts AddTextActivity; the ok button sets its result, and the reply
        // adds a text sticker.
        shadowOf(editor).clickMenuItem(R.id.add_text);
        AddTextActivity words = started(editor, AddTextActivity.class);
        ((EditText) words.findViewById(ViewIds.activity_editText_text)).setText(text);
        words.findViewById(ViewIds.activity_text_info_button_ok).performClick();
        reply(editor, words);
    }

    @Test
    public void aColourCanvasTakesARoundFilteredPictureAndATextAndIsSavedAsPng() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare BaseActivity hosts the create menu, with a plain View as the popup's anchor.
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View anchor = new View(home);
        home.setContentView(anchor);
        PsMenuHelper.showCreateMenu(home, anchor, new Size(256, 256));
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ps_menu_layout1).performClick();

        // a half-transparent 256x256 colour canvas (the sticker canvas keeps the page size)
        final CreateOptionActivity options = started(home, CreateOptionActivity.class);
        assertFalse(options.findViewById(ViewIds.create_option_text_width).isEnabled());
        options.findViewById(ViewIds.create_option_ColorPanelView).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The colour dialog's view holds the channel seek bars. Setting child 1 to 128 gives
        // 128/255 ≈ 0.502, which matches the 0.5 alpha within 0.01 checked below.
        ViewGroup channels = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        ((SeekBar) channels.getChildAt(1)).setProgress(128);
        options.findViewById(ViewIds.create_option_button_ok).performClick();
        // The ok click finishes the screen only after its work ends, so the test waits before
        // replying.
        Screens.waitFor(options::isFinishing);
        reply(home, options);

        // The reply makes home start the editor with a plain start, not for a result.
        Intent intent = shadowOf(home).getNextStartedActivity();
        final PsEditActivity editor = Robolectric.buildActivity(PsEditActivity.class, intent).setup().get();
        final ImageView background = editor.findViewById(R.id.bg_imageView);
        Screens.waitFor(() -> background.getDrawable() != null);
        assertEquals(0.5f, background.getAlpha(), 0.01f);

        // a picture: picked, cropped, then shaped round and filtered black and white
        File photo = Screens.png(editor.getCacheDir(), "photo.png", 64, 64, Color.BLUE);
        ShadowActivity shadow = shadowOf(editor);
        // Adding a picture runs in three steps: pick (paths in "selectItems"), then crop, then
        // AddPictureActivity for shape and filter.
        shadow.clickMenuItem(R.id.add_picture);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AddPictureActivity picture = started(editor, AddPictureActivity.class);
        ((NiceSpinner) picture.findViewById(ViewIds.shape_NiceSpinner)).setSelectedIndex("圆形");
        ((NiceSpinner) picture.findViewById(ViewIds.filter_NiceSpinner)).setSelectedIndex("黑白");
        picture.findViewById(ViewIds.add_picture_button).performClick();
        reply(editor, picture);
        // The sticker is added asynchronously after the reply, hence the wait.
        Screens.waitFor(() -> editor.stickerView.getStickerCount() == 1);
        assertEquals(ShapeType.Round, ((DrawableSticker) editor.stickerView.getCurrentSticker()).getPsInfo().psImageInfo.shape);
        // Drawing stickerView into a bitmap lets Robolectric's bitmap description record the
        // colour filter that was used.
        Bitmap shown = Bitmap.createBitmap(editor.stickerView.getWidth(), editor.stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        editor.stickerView.draw(new Canvas(shown));
        assertTrue(shadowOf(shown).getDescription().contains("ColorMatrixColorFilter")); // the grey filter

        addText(editor, "你好");
        assertEquals(2, editor.stickerView.getStickerCount());
        assertEquals("你好", ((TextSticker) editor.stickerView.getCurrentSticker()).getPsInfo().psTextInfo.text);

        shadow.clickMenuItem(R.id.save_picture);
        Screens.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("路径："));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message starts with "路径：", three characters, and the path runs to the first newline.
        File saved = new File(message.substring(3, message.indexOf('\n')));
        assertEquals("Sticker", saved.getParentFile().getName());
        // A PNG file starts with byte 0x89 followed by "PNG", so bytes 1 to 3 identify the format.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            in.read(head);
        }
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        // The saved picture has stickerView's width, not the 256-pixel canvas width.
        assertEquals(editor.stickerView.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void aMirroredAccessoryIsSharedAsTheSavedPicture() throws Exception {
        final PsEditActivity editor = open("canvas.jpg");
        // Sharing with no stickers only shows the blank-content toast.
        shadowOf(editor).clickMenuItem(R.id.share_picture);
        assertEquals("内容空白", ShadowToast.getTextOfLatestToast());

        shadowOf(editor).clickMenuItem(R.id.add_accessories);
        AccessoriesActivity accessories = started(editor, AccessoriesActivity.class);
        final GridView grid = accessories.findViewById(ViewIds.accessories_gridView);
        Screens.waitFor(() -> grid.getAdapter() != null);
        // Clicking the first item's view selects an accessory; the preview and mirror switch show
        // only after that.
        grid.getAdapter().getView(0, null, grid).performClick();
        final Switch mirror = accessories.findViewById(ViewIds.accessories_switch_mirror);
        Screens.waitFor(() -> mirror.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, accessories.findViewById(ViewIds.currentImageView).getVisibility());
        mirror.setChecked(true);
        accessories.findViewById(ViewIds.accessories_button_ok).performClick();
        reply(editor, accessories);
        Screens.waitFor(() -> editor.stickerView.getStickerCount() == 1);
        assertEquals(PsType.art, ((DrawableSticker) editor.stickerView.getCurrentSticker()).getPsInfo().psType);
        assertTrue(((DrawableSticker) editor.stickerView.getCurrentSticker()).getPsInfo().visible); // mirrored

        // The share API needs its platform keys set before the share item can start a share
        // screen.
        PayManager.initPlatforms(editor, "wx1", "ali1", "qq1", "10001", null);
        PayManager.getShareApi(editor).release(); // a handler left by an earlier test holds that test's screen
        // Earlier starts are cleared so that the next started activity must be the share screen.
        shadowOf(editor).clearNextStartedActivities();
        shadowOf(editor).clickMenuItem(R.id.share_picture);
        Screens.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(YXShareActivity.class.getName(), share.getComponent().getClassName());
        // The shared file has stickerView's width, so what gets shared is the composed picture.
        Bitmap shared = BitmapFactory.decodeFile(((ShareImage) share.getSerializableExtra("imageResource")).path);
        assertEquals(editor.stickerView.getWidth(), shared.getWidth());
    }

    @Test
    public void theEditIconReopensTheTextEditorAndReplacesTheSticker() throws Exception {
        PsEditActivity editor = open("canvas.png");
        addText(editor, "你好");
        Sticker sticker = editor.stickerView.getCurrentSticker();

        // the edit icon sits at the left-bottom corner of the centred sticker
        float x = (editor.stickerView.getWidth() - sticker.getWidth()) / 2f;
        // The sticker is centred, so its left edge is (viewW - stickerW)/2 and its bottom is
        // (viewH + stickerH)/2. For example, a 256x256 view and a 100x40 sticker give (78, 148).
        float y = (editor.stickerView.getHeight() + sticker.getHeight()) / 2f;
        // DOWN then UP at the icon is a tap that starts AddTextActivity, already holding the
        // sticker's text.
        editor.stickerView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.stickerView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        AddTextActivity words = started(editor, AddTextActivity.class);
        EditText text = words.findViewById(ViewIds.activity_editText_text);
        assertEquals("你好", text.getText().toString());
        text.setText("再见");
        words.findViewById(ViewIds.activity_text_info_button_ok).performClick();
        reply(editor, words);

        // The count stays at 1, so the edit replaced the sticker rather than adding a second one.
        assertEquals(1, editor.stickerView.getStickerCount());
        assertEquals("再见", ((TextSticker) editor.stickerView.getCurrentSticker()).getPsInfo().psTextInfo.text);
    }

    /**
     * Every event is sent at y=100 to the decor view, and the 100 ms idle lets the menu's
     * scrolling run between events.
     */
    private static void touch(View window, int action, float x) {
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
        Screens.idleFor(100);
    }

    @Test
    public void aDragFromTheRightEdgeOpensTheGuideOverTheEditorAndATapBesideOrBackClosesIt() throws Exception {
        PsEditActivity editor = open("canvas.png");
        View menu = editor.findViewById(android.R.id.content);
        // Walks up from the content view to the SlidingMenu that wraps the editor.
        while (!(menu instanceof SlidingMenu)) {
            menu = (View) menu.getParent();
        }
        SlidingMenu guide = (SlidingMenu) menu;
        View window = editor.getWindow().getDecorView();
        int w = window.getWidth();
        // A DOWN two pixels inside the right edge, then a MOVE to the middle, is the edge drag
        // that opens the guide.
        touch(window, MotionEvent.ACTION_DOWN, w - 2);
        touch(window, MotionEvent.ACTION_MOVE, w / 2f);
        assertTrue(guide.isMenuShowing());
        // The panel's width is w - 200, leaving a 200-pixel strip of the editor uncovered.
        assertEquals(w - 200, guide.getChildAt(1).getWidth()); // the panel, drawn over the editor
        touch(window, MotionEvent.ACTION_UP, w / 2f);
        // A DOWN at x=20 lands in that uncovered strip beside the panel and closes the guide.
        touch(window, MotionEvent.ACTION_DOWN, 20);
        assertFalse(guide.isMenuShowing());

        guide.showMenu();
        // With the guide open, the first back only closes it; only the second back finishes the
        // editor.
        editor.onBackPressed();
        assertFalse(guide.isMenuShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
