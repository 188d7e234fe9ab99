/*
 * Drives MakeTextureActivity on templates served by the per-test content server. Helpers reach the
 * first text row, type into it the way a tap would, and count broadcasts by action from the app
 * shadow. A "finishReceiver" broadcast marks the signature check being reached. The tests cover
 * filling in all three kinds of row, fetching the font, and the composed picture's drawing record.
 * They also cover the favourite file under FAVORITE_DIR and the two checks that stop a make.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.data.TtfNameReader;
import com.customer.controllers.TabButton;
import com.evlalor.activitys.CropImageActivity;
import com.xiaohouzi.smartps.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.BitmapOps;
import app.util.AppUtils;
import app.util.loader.ContentServerSupport;
import testutil.Screens;

/** A "ps" template from the content server: filled in, made behind the signature check, shown; the favourite toggle; what stops a make. */
@RunWith(RobolectricTestRunner.class)
public class MakeTextureActivityTest {

    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    /**
     * Reads the first laid-out row of inputListView, which exists only after setup has laid the
     * list out.
     */
    private static EditText textRow(MakeTextureActivity screen) {
        return ((ListView) screen.findViewById(R.id.inputListView)).getChildAt(0).findViewById(R.id.editText);
    }

    /**
     * Sends an ACTION_UP touch at the origin and takes focus before setting the text, as a real
     * tap and typing would.
     */
    private static void type(EditText row, String text) {
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        row.requestFocus();
        row.setText(text);
    }

    /**
     * Counts every broadcast the app has sent with that action. Robolectric gives each test a
     * fresh application, so each test starts from zero.
     */
    private static int broadcasts(String action) {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count += action.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    @Config(shadows = {Screens.DescribedCanvas.class, Screens.DescribedText.class, Screens.DescribedStaticLayout.class})
    public void aPsTemplateTakesTextAChoiceAndAPictureAndShowsTheComposedPicture() throws Exception {
        final MakeTextureActivity screen = Templates.open(MakeTextureActivity.class, "card");
        screen.findViewById(R.id.sample).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        type(textRow(screen), "小明");
        ((ListView) screen.findViewById(R.id.selectListView)).getChildAt(0).findViewById(R.id.select_text).performClick();
        // Picks the first option of the select row's list dialog; it is later drawn as '节日快乐' in
        // blue.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // the image slot: the picker's choice, cropped to the slot
        File photo = new File(screen.getCacheDir(), "photo.png");
        // A 200x200 blue PNG serves as both the picker's choice and the crop result, so the
        // drawing record names it by its file URI.
        BitmapOps.savePng(BitmapOps.createBitmap(Color.BLUE, 200, 200), photo.getPath());
        ((ListView) screen.findViewById(R.id.fileListView)).getChildAt(0).findViewById(R.id.choosePhoto).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The picker returns paths under "selectItems", and accepting one starts CropImageActivity
        // for a result.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the signature check stops this build; the make path behind it first fetches the template's font
        screen.findViewById(R.id.makeTextureButton).performClick();
        assertEquals(1, broadcasts("finishReceiver"));
        // Calling startMake directly gets past that check. The positive button of its dialog
        // starts the font fetch, and the wait below ends at the second finishReceiver broadcast.
        screen.startMake(screen.fileInfo.rectPointLists, screen.fileInfo.selectInfos);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final File font = new File(screen.getFilesDir(), "fonts/card.ttf");
        Screens.waitFor(() -> broadcasts("finishReceiver") == 2);
        // By then files/fonts/card.ttf exists and has a readable font name.
        assertTrue(TtfNameReader.readFontName(font.getPath()) != null);

        Screens.DescribedCanvas.drawnOn.clear();
        // With the font present, the second startMake goes on to ShowPictureActivity.
        screen.startMake(screen.fileInfo.rectPointLists, screen.fileInfo.selectInfos);
        Intent shown = Templates.started(screen, ShowPictureActivity.class);
        // At pictureQuality 3 the 300-wide template is written 900 pixels wide.
        assertEquals(300 * StoragePaths.pictureQuality, BitmapFactory.decodeFile(shown.getStringExtra("filePath")).getWidth());
        // what the picture written out was drawn with, at pictureQuality 3: the name in red, the choice in blue, the photo in its round slot (60,300 240x240)
        String saved = Screens.DescribedCanvas.saved();
        assertTrue(saved, saved.contains("\n'小明' ALIGN_CENTER 600x35 size 78.0 #ffd32f2f") && saved.contains("\n'节日快乐' ALIGN_NORMAL 480x35 size 54.6 #ff1976d2"));
        // The oval is drawn first and the photo is then drawn with SRC_IN, which keeps only the
        // photo pixels that fall inside the round slot.
        assertTrue(saved, saved.contains("oval RectF(0.0, 0.0, 240.0, 240.0)\nBitmap for file:" + photo + " scaled to 240 x 240 with filter true SRC_IN at (60.0,300.0)"));

        final ShowPictureActivity result = Robolectric.buildActivity(ShowPictureActivity.class, shown).setup().get();
        // The tips text is set later, so the test polls until it starts with the success message.
        Screens.waitFor(() -> ((TextView) result.findViewById(R.id.design_success_tips)).getText().toString().startsWith("恭喜！设计成功"));
    }

    @Test
    public void theFavouriteToggleWritesAndRemovesTheTemplateFile() throws Exception {
        MakeTextureActivity screen = Templates.open(MakeTextureActivity.class, "card");
        TabButton favourite = (TabButton) screen.getSupportActionBar().getCustomView().findViewById(R.id.favoriteBtn);
        // The file name is the URL-encoded "title$sample$300*200$false" under FAVORITE_DIR.
        File file = new File(StoragePaths.FAVORITE_DIR + AppUtils.urlEncode("节日贺卡$" + screen.fileInfo.sample + "$300*200$false"));

        // Each click toggles the state. The first writes the file, selects the button and
        // broadcasts Favorite_Add once; the second deletes the file and broadcasts Favorite_REMOVE
        // once.
        favourite.performClick();
        assertTrue(file.exists() && AppUtils.readFileText(file.getPath()).contains("节日贺卡"));
        assertTrue(favourite.isSelected());
        assertEquals(1, broadcasts("Favorite_Add"));

        favourite.performClick();
        assertFalse(file.exists());
        assertEquals(1, broadcasts("Favorite_REMOVE"));
    }

    @Test
    public void anEmptyRowOrAMemberTemplateStopsTheMake() throws Exception {
        MakeTextureActivity card = Templates.open(MakeTextureActivity.class, "card");
        // With the text row empty, a toast stops the make.
        card.findViewById(R.id.makeTextureButton).performClick();
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());

        MakeTextureActivity birthday = Templates.open(MakeTextureActivity.class, "birthday");
        type(textRow(birthday), "小明");
        birthday.findViewById(R.id.makeTextureButton).performClick();
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(gate).getTitle().toString());
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent vip = Templates.started(birthday, GetVipActivity.class);
        assertEquals("生日快乐", vip.getStringExtra("title"));
        // No finishReceiver broadcast is sent, so the member gate stops the make before the
        // signature check.
        assertEquals(0, broadcasts("finishReceiver"));
    }
}
