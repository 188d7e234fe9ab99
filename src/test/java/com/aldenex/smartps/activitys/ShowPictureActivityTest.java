package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.aldenex.smartps.data.StoragePaths;
import com.xiaohouzi.smartps.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.BitmapOps;
import app.util.AppUtils;
import app.util.loader.ContentServerSupport;
import testutil.Screens;

/** The result screen shows the made picture and "save" puts it in the album under Pictures/PS. */
@RunWith(RobolectricTestRunner.class)
public class ShowPictureActivityTest {

    @Rule
    public final ContentServerSupport server = new ContentServerSupport();

    @After
    public void clearPictures() {
        AppUtils.clearDirectory(StoragePaths.PS_PICTURES_DIR); // the saved picture would stay for later tests
    }

    /** The device's media store, which takes the saved picture's row. */
    private static class MediaStoreProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void saveWritesTheShownPictureUnderPicturesPs() throws Exception {
        MediaStoreProvider mediaStore = new MediaStoreProvider();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        String made = StoragePaths.IMAGES_DIR + "output12345678.png";
        BitmapOps.savePng(BitmapOps.createBitmap(Color.RED, 300, 200), made);
        Activity maker = Robolectric.buildActivity(Activity.class).setup().get();
        ShowPictureActivity.start2(maker, made, Templates.fetch("card"));
        final ShowPictureActivity screen = Robolectric.buildActivity(ShowPictureActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
        Screens.waitFor(() -> ((TextView) screen.findViewById(R.id.design_success_tips)).getText().toString().startsWith("恭喜！设计成功"));

        GridView share = screen.findViewById(R.id.share_girdview);
        share.performItemClick(null, 4, 0);
        Screens.waitFor(() -> "保存成功，请在相册里面查看".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(StoragePaths.PS_PICTURES_DIR).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("PS_") && saved[0].getName().endsWith(AppUtils.urlEncode("$节日贺卡$300*200$") + ".png"));
        assertEquals(saved[0].getPath(), mediaStore.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(saved[0].getPath(), broadcasts.get(broadcasts.size() - 1).getStringExtra("filePath"));
    }
}
