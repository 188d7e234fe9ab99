package app.search.trie;

import app.search.trie.ops.TrieOps;
import app.search.word.Word;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 构建词典树
 *
 */
public class TrieBuilder {
    private Map<String, Map> trie = new HashMap<String, Map>();

    /**
     * 创建词典树
     */
    public int buildTrie(final Set<Word> words, final Map<String, Map> dict) {
        // Null or empty input returns 0 and leaves dict untouched.
        if (words == null || (words != null && words.isEmpty()) || dict == null) {
            return 0;
        }
        trie.clear();
        int minLength = 0;
        for (final Word word : words) {
            // Zero means unset, so the first word seeds the minimum.
            // The trie path drops every character that trim drops, inner ones too.
            final int pathLength = word.getText().replaceAll("[\\x00-\\x20]", "").length();
            if ((minLength == 0) || (pathLength < minLength)) {
                minLength = pathLength;
            }
            TrieOps.insertWord(trie, word.getText(), word);
        }
        // dict keeps its old contents until the new trie is fully built.
        dict.clear();
        dict.putAll(trie);
        // 返回最短词长度
        return minLength;
    }
}
