/*
 * Exercises HistoryStore, which keeps search words for a context with the newest first, and
 * SensitiveWordFilter's check of a query against its word list. The history tests show that words
 * are matched whole. A word that forms the end of a longer one is moved or removed on its own, and
 * the longer word stays as it is.
 */
package com.aldenex.smartps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search history and the sensitive-word check behind the search screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addingMovesAWordToTheFrontWithoutTouchingLongerWords() {
        HistoryStore.addHistory(context, "猫");
        HistoryStore.addHistory(context, "大猫");
        HistoryStore.addHistory(context, "狗");
        HistoryStore.addHistory(context, "猫");
        // Adding 猫 again moves it before 狗, and 大猫, which ends in it, keeps its place.
        assertEquals(Arrays.asList("猫", "狗", "大猫"), HistoryStore.getHistory(context));
    }

    @Test
    public void deletingAWordLeavesLongerWordsEndingInIt() {
        HistoryStore.addHistory(context, "猫");
        HistoryStore.addHistory(context, "大猫");
        // Removing 猫 keeps 大猫; clearHistory then empties the list completely.
        HistoryStore.removeHistory(context, "猫");
        assertEquals(Collections.singletonList("大猫"), HistoryStore.getHistory(context));
        HistoryStore.clearHistory(context);
        assertTrue(HistoryStore.getHistory(context).isEmpty());
    }

    @Test
    public void queriesWithAWordFromSignDbAreFiltered() {
        // A query that holds a listed word is reported; an ordinary phrase is not.
        assertTrue(SensitiveWordFilter.containsSensitiveWord(context, "网上赌博"));
        assertFalse(SensitiveWordFilter.containsSensitiveWord(context, "可爱的猫"));
    }
}
