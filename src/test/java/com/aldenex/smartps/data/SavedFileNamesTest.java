/*
 * Covers the file-name format of saved items and the paged listing of their folders. Each name is
 * URL-encoded and holds fields separated by $, with a size written as width*height. Each bean's
 * factory parses a name found under a folder path and returns null when the fields do not fit.
 * FileUtils.loadFileNamesPage lists a folder newest first, hands one page to a callback and says
 * whether another page follows.
 */
package com.aldenex.smartps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldenex.smartps.callback.FileListCallback;
import com.aldenex.smartps.javabeans.FavoriteExpressionInfo;
import com.aldenex.smartps.javabeans.FavoriteInfo;
import com.aldenex.smartps.javabeans.StorageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/** The names the saved pictures, designs, expressions and packs are stored under, and how their folders are paged. */
public class SavedFileNamesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFavouriteNameGivesTitleCoverSizeAndCount() {
        // The fields are, in order, title, cover address, size and count; '120*96' gives width 120
        // and height 96.
        FavoriteInfo info = FavoriteInfo.getFavoriteInfo("/d/", AppUtils.urlEncode("猫咪日常$http://h/c.png$120*96$3"));
        assertEquals("猫咪日常", info.name);
        assertEquals("http://h/c.png", info.imageUrl);
        assertEquals(96, info.size.height);
        assertEquals("3", info.count);
        // The path joins the folder and the still-encoded name, not the decoded title.
        assertEquals("/d/" + AppUtils.urlEncode("猫咪日常$http://h/c.png$120*96$3"), info.filePath);
        // A name without the $ fields gives null rather than an item.
        assertNull(FavoriteInfo.getFavoriteInfo("/d/", "cover.png"));
    }

    @Test
    public void aSavedExpressionIsShownFromItsOwnFile() {
        FavoriteExpressionInfo info = FavoriteExpressionInfo.getFavoriteExpressionInfo("/d/", AppUtils.urlEncode("猫$http://h/c.gif$80*60"));
        assertEquals("猫", info.name);
        // An expression's image address is its own local file path, not the address stored inside
        // the name.
        assertEquals(info.filePath, info.imageUrl);
        assertEquals(80, info.size.width);
    }

    @Test
    public void aStoredPictureNameHasExactlyFourParts() {
        // A stored picture name has four $ fields: id, title, size and extension; with the
        // extension left off only three remain and the parser returns null.
        StorageInfo info = StorageInfo.getStorageInfo("/d/", AppUtils.urlEncode("PS_20240101_120000$猫咪$640*480$.png"));
        assertEquals("PS_20240101_120000", info.name);
        assertEquals("猫咪", info.title);
        assertEquals(480, info.size.height);
        assertNull(StorageInfo.getStorageInfo("/d/", AppUtils.urlEncode("PS_20240101_120000$猫咪$640*480")));
    }

    /**
     * The result is read as soon as loadFileNamesPage returns, so this helper relies on the
     * callback having run by then; the list holds the names first and the hasMore flag second.
     */
    private static List<Object> page(String dir, int page) {
        final List<Object> result = new ArrayList<>();
        FileUtils.loadFileNamesPage(dir, page, new FileListCallback() {
            @Override
            public void onFilesLoaded(List<String> fileNames, boolean hasMore) {
                result.add(fileNames);
                result.add(hasMore);
            }
        });
        return result;
    }

    @Test
    public void aFolderIsListedNewestFirstOnePageAtATime() throws Exception {
        for (int i = 0; i < 25; i++) {
            File file = folder.newFile("f" + i);
            // Each file gets a later modification time than the one before, with f24 the latest,
            // so the expected order is known.
            assertTrue(file.setLastModified(1000000L * (i + 1)));
        }
        List<Object> first = page(folder.getRoot().getPath(), 1);
        // 25 files fill a first page of 20 that starts with the newest, f24, and reports more to
        // come.
        assertEquals(20, ((List<?>) first.get(0)).size());
        assertEquals("f24", ((List<?>) first.get(0)).get(0));
        assertTrue((Boolean) first.get(1));
        List<Object> second = page(folder.getRoot().getPath(), 2);
        assertEquals(5, ((List<?>) second.get(0)).size());
        // The second page holds the remaining 5 and ends with the oldest, f0, with no further
        // page.
        assertEquals("f0", ((List<?>) second.get(0)).get(4));
        assertFalse((Boolean) second.get(1));
    }

    @Test
    public void aMissingFolderGivesAnEmptyLastPage() {
        // A folder that does not exist is not an error: the callback still gets an empty list and
        // no further page.
        List<Object> result = page(folder.getRoot().getPath() + "/none/", 1);
        assertTrue(((List<?>) result.get(0)).isEmpty());
        assertFalse((Boolean) result.get(1));
    }
}
