/*
 * Checks WordDictionary built from Word objects. search returns the set of stored words found in a
 * text and prefers the longest match at a position. It ignores blank words, empty text and null.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.search.word.Word;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

/** The word search behind the sensitive-word check of the search screens. */
public class WordDictionaryTest {

    private static WordDictionary dictionary(String... words) {
        Word[] list = new Word[words.length];
        for (int i = 0; i < words.length; i++) {
            list[i] = new Word(words[i]);
        }
        return WordDictionary.create(Arrays.asList(list));
    }

    @Test
    public void findsEveryStoredWordInTheText() {
        WordDictionary dict = dictionary("赌博", "色情", "枪");
        // Two of the three words occur. The result is a set, so order and repeats don't matter.
        assertEquals(new HashSet<>(Arrays.asList("赌博", "枪")), dict.search("网上赌博和买枪"));
        assertTrue(dict.search("今天天气很好").isEmpty());
    }

    @Test
    public void longestMatchWinsAndFallsBackToTheShorterWord() {
        WordDictionary dict = dictionary("ab", "abc");
        // At "abc" only the longer word is reported, not "ab" as well. Where the text breaks off
        // after "ab", the shorter word still matches.
        assertEquals(Collections.singleton("abc"), dict.search("xabcx"));
        assertEquals(Collections.singleton("ab"), dict.search("xabdx"));
    }

    @Test
    public void blankWordsAreSkippedAndAnEmptyDictionaryFindsNothing() {
        assertTrue(dictionary("  ", "").search("any text").isEmpty());
        WordDictionary dict = dictionary("猫");
        assertTrue(dict.search("").isEmpty());
        // A null text gives an empty result rather than an exception.
        assertTrue(dict.search(null).isEmpty());
    }
}
