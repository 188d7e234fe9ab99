/*
 * Tests FavoriteTabsFragment, a view pager of four child fragments, one for each folder in DIRS:
 * stored pictures, favourite designs, expressions and emoji packs. Each test writes the files it
 * needs under URL-encoded, $-separated names. It then opens the fragment in a bare
 * FragmentActivity and waits until a tab's child shows either its list or its placeholder text.
 * From there items are clicked or deleted, or new ones are announced by a broadcast that carries
 * the new file's path. The checks read started intents, view visibility and item counts; a list
 * page shows 20 items plus a footer row.
 */
package com.aldenex.smartps.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.count;
import static testutil.Screens.idleFor;
import static testutil.Screens.lastRowText;
import static testutil.Screens.waitFor;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldenex.smartps.activitys.MakeTextureActivity;
import com.aldenex.smartps.activitys.ShowEmojiPackageActivity;
import com.aldenex.smartps.constants.ContentType;
import com.aldenex.smartps.data.JsonUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.renbera.libs.beans.Size;
import com.xiaohouzi.smartps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import app.util.AppUtils;

/** The four favourites tabs: each lists its folder, says so when it is empty, and acts on its items. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTabsFragmentTest {

    /**
     * The folders in tab order; the same index picks the expected child fragment class in page().
     */
    private static final String[] DIRS = {StoragePaths.PS_PICTURES_DIR, StoragePaths.FAVORITE_DIR,
            StoragePaths.EXPRESSION_DIR, StoragePaths.FAVORITE_EMOJI_DIR};
    private FavoriteTabsFragment warehouse;

    /**
     * Running both before and after each test keeps one test's files out of the next, since these
     * are fixed paths shared by every test.
     */
    @Before
    @After
    public void clearFolders() {
        for (String dir : DIRS) {
            AppUtils.clearDirectory(dir);
        }
    }

    private static String save(String dir, String name) {
        new File(dir).mkdirs();
        // The name is URL-encoded to make the file name, the form the bean parsers read back; the
        // full path is returned for later existence checks and broadcasts.
        String path = dir + AppUtils.urlEncode(name);
        AppUtils.writeFile(path, "x");
        return path;
    }

    /**
     * A design is stored as the JSON of a MakeFileInfo, under a name made of title, sample
     * address, size and a last field of false.
     */
    private static void saveDesign() {
        MakeFileInfo design = new MakeFileInfo();
        design.title = "猫咪模版";
        design.sample = "http://127.0.0.1:1/sample.png";
        design.size = new Size(120, 96);
        design.type = ContentType.ps;
        new File(StoragePaths.FAVORITE_DIR).mkdirs();
        JsonUtils.writeJson(design, StoragePaths.FAVORITE_DIR + AppUtils.urlEncode("猫咪模版$http://127.0.0.1:1/sample.png$120*96$false"));
    }

    private void open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        warehouse = new FavoriteTabsFragment();
        // commitNow attaches the fragment at once, and the 600 ms idle lets the pager and its
        // first tab load.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, warehouse).commitNow();
        idleFor(600);
    }

    /** The tab's page, once it has been selected and its first page of files is in. */
    private View page(final int tab) throws Exception {
        ((ViewPager) warehouse.getView().findViewById(R.id.tab_warehouse_fragment_viewPager)).setCurrentItem(tab);
        // A one-slot array holds the child found inside the anonymous Callable.
        final Fragment[] found = new Fragment[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : warehouse.getChildFragmentManager().getFragments()) {
                    // The tab index picks the expected class, so this array has to keep the order
                    // of DIRS; a child counts as loaded once its view has the list layout or a
                    // non-empty placeholder, the two results of a first load.
                    if (f.getClass() == new Class<?>[]{StorageFragment.class, FavoriteFragment.class, FavoriteExpressionFragment.class, FavoriteEmojiFragment.class}[tab]
                            && f.getView() != null && (f.getView().findViewById(R.id.favorite_main_layout) != null
                            || ((TextView) f.getView().findViewById(R.id.placeholder_textview)).length() > 0)) {
                        found[0] = f;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0].getView();
    }

    @Test
    public void withFilesEachTabListsItsFolder() throws Exception {
        // One file for each folder, each with a name in that folder's own format.
        save(StoragePaths.PS_PICTURES_DIR, "PS_20240101_120000$猫咪$120*96$.png");
        saveDesign();
        save(StoragePaths.EXPRESSION_DIR, "猫$http://127.0.0.1:1/cat.png$120*96");
        save(StoragePaths.FAVORITE_EMOJI_DIR, "猫咪日常$http://127.0.0.1:1/cover.png$120*96$3");
        open();
        for (int tab = 0; tab < 4; tab++) {
            View page = page(tab);
            // Every tab shows its main layout, which means each name was parsed into an item.
            assertEquals(View.VISIBLE, page.findViewById(R.id.favorite_main_layout).getVisibility());
        }
        // The design row shows the saved title 猫咪模版.
        assertEquals("猫咪模版", ((TextView) page(1).findViewById(R.id.favorite_listview_item_title)).getText().toString());
    }

    @Test
    public void withoutFilesEachTabSaysItHasNone() throws Exception {
        open();
        // The expected placeholder texts, in tab order.
        String[] texts = {"暂无收藏【图片】", "暂无收藏【设计】", "暂无收藏【表情】", "暂无收藏【表情包】"};
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(texts[tab], ((TextView) page(tab).findViewById(R.id.placeholder_textview)).getText().toString());
        }
    }

    @Test
    public void aSavedPictureGoesAfterTheConfirmAndANewOneArrivesByBroadcast() throws Exception {
        String path = save(StoragePaths.PS_PICTURES_DIR, "PS_20240101_120000$猫咪$120*96$.png");
        open();
        View page = page(0);
        // Delete asks first in a popup window, and only its ok button removes the file.
        page.findViewById(R.id.favorite_listview_item_delete).performClick();
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        assertFalse(new File(path).exists());
        // Once the file is removed the loading bar is visible; the later broadcast hides it again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.stroage_loadingBar).getVisibility());

        // ShowPictureActivity saved a new one
        String added = save(StoragePaths.PS_PICTURES_DIR, "PS_20240102_120000$狗狗$96*120$.png");
        // The new file is written first, and the broadcast's action and filePath extra tell the
        // pictures tab about it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Storage_Add").putExtra("filePath", added));
        idleFor(100);
        assertEquals(View.GONE, page.findViewById(R.id.stroage_loadingBar).getVisibility());
    }

    @Test
    public void aFavouritePackOpensUnderTheNameItWasSavedWith() throws Exception {
        save(StoragePaths.FAVORITE_EMOJI_DIR, "猫咪日常$http://127.0.0.1:1/cover.png$120*96$3");
        open();
        // Clicking a pack opens ShowEmojiPackageActivity with the title, cover address and count
        // taken from the saved name's fields.
        page(3).findViewById(R.id.favorite_main_layout).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowEmojiPackageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("猫咪日常", intent.getStringExtra("title"));
        assertEquals("http://127.0.0.1:1/cover.png", intent.getStringExtra("imageUrl"));
        assertEquals("3", intent.getStringExtra("count"));
    }

    @Test
    public void aFavouriteDesignOpensItsTemplateAndNewFavouritesArriveByBroadcast() throws Exception {
        saveDesign();
        open();
        View page = page(1);
        page.findViewById(R.id.favorite_main_layout).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Clicking the design starts MakeTextureActivity.
        assertEquals(MakeTextureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // BaseMakeActivity's favourite button on another template
        RecyclerView list = page.findViewById(R.id.favorite_emoji_recyclerView);
        // The count is taken before the broadcast, so the check is for exactly one more item
        // rather than a fixed number.
        int shown = list.getAdapter().getItemCount();
        String added = save(StoragePaths.FAVORITE_DIR, "狗狗模版$http://127.0.0.1:1/dog.png$96*120$false");
        app.sendBroadcast(new Intent("Favorite_Add").putExtra("filePath", added));
        idleFor(100);
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aSecondPageOfFavouritePacksComesBelowTheFirst() throws Exception {
        // 21 packs: one more than fits on a page of 20.
        for (int i = 0; i < 21; i++) {
            save(StoragePaths.FAVORITE_EMOJI_DIR, "猫咪" + i + "$http://127.0.0.1:1/cover.png$120*96$3");
        }
        open();
        RecyclerView list = page(3).findViewById(R.id.favorite_emoji_recyclerView);
        // The first page shows 20 items plus the footer row.
        assertEquals(20 + 1, count(list));
        // scrolled to the footer, the list asks for the next page
        lastRowText(list);
        // After the second page loads the list holds all 21 packs plus the footer, and the footer
        // shows the end-of-list text.
        waitFor(() -> count(list) == 21 + 1);
        assertEquals("没有更多了", lastRowText(list));
    }

    @Test
    public void aPackAddedByBroadcastComesAfterTheShownOnes() throws Exception {
        save(StoragePaths.FAVORITE_EMOJI_DIR, "猫咪日常$http://127.0.0.1:1/cover.png$120*96$3");
        open();
        RecyclerView list = page(3).findViewById(R.id.favorite_emoji_recyclerView);
        // ShowEmojiPackageActivity kept another one
        String added = save(StoragePaths.FAVORITE_EMOJI_DIR, "狗狗斗图$http://127.0.0.1:1/dog.png$96*120$2");
        // Favorite_Emoji_Add appends the new pack after the one already shown: two items plus the
        // footer, with the new one laid out at position 1.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Favorite_Emoji_Add").putExtra("filePath", added));
        idleFor(100);
        assertEquals(2 + 1, count(list));
        assertNotNull(list.getLayoutManager().findViewByPosition(1));
    }
}
