/*
 * Scans a text left to right and collects each dictionary word found, taking the longest match at
 * each start position. After a match it skips past that word, so matches never overlap.
 */
package app.search.trie;

import app.search.base.BaseMatcher;
import app.search.trie.ops.TrieOps;
import app.search.word.Word;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 词典树查词
 *
 */
public class TrieSearcher implements Searcher {

    /**
     * 查词
     */
    public Set<String> search(final Map<String, Map> trie, final String text, final BaseMatcher matcher, final int minLength) {
        final Set<String> founds = new HashSet<String>();
        String rest = text;
        Word word = null;// 词条
        String lastWord = null;
        // A null or empty trie or text yields an empty set.
        while ((trie != null) && (!trie.isEmpty()) && (!StringUtils.isEmpty(rest))) {
            if (rest.length() < minLength) {
                break;// 字符长度小于词典中最短的词
            }
            final String prev = rest.substring(0, 1);
            rest = rest.substring(1);
            final Map<String, Map> child = trie.get(prev);
            if (child != null) {
                word = TrieOps.findWord(prev, lastWord, child, rest);
                if (word != null) {
                    founds.add(word.getText());
                    // 移除已查询完毕的词
                    rest = rest.substring(word.getLength() - 1);
                    lastWord = word.getText().substring(word.getLength() - 1, word.getLength());
                } else {
                    lastWord = prev;
                }
            } else {
                lastWord = prev;
            }
        }
        return founds;
    }
}
