/*
 * Builds and walks a trie of nested HashMaps keyed by one-character strings; a node's "end" entry
 * holds a map with "props" and marks the path so far as a word. Because child keys are one
 * character, "end" never clashes with a child. insertWord adds a word path, toWord turns an end
 * marker back into a Word, and findWord follows the text to the longest word that starts with the
 * given prefix.
 */
package app.search.trie.ops;

import app.search.word.Word;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 词典树操作
 */
public class TrieOps {

    /**
     * 搜索字典树
     */
    public static Word findWord(final String word, final String lastWord, final Map<String, Map> trie, final String text) {
        // 空字典，返回
        if ((trie == null) || (trie != null && trie.isEmpty())) {
            return null;
        }
        final Map<String, Object> end = trie.get("end");
        // 文本已经匹配完毕
        if (StringUtils.isEmpty(text)) {
            if (end != null) {
                final Word obj = toWord(word, end);
                return match(obj, lastWord, null);
            }
            return null;
        }
        final String current = text.substring(0, 1);
        String next = null;
        if (text.length() > 0) {
            next = text.substring(0, 1);
        }
        final Map<String, Map> t = trie.get(current);
        if (end == null) {
            if ((t != null) && (t.size() > 0)) {
                return findWord(word + current, lastWord, t, text.substring(1));
            }
            return null;
        } else {
            if ((t != null) && (t.size() > 0)) {
                // Tries the longer path first and falls back to the word ending here: with "ab"
                // and "abcd" stored and text "bcx" after 'a', node c has no 'x' child and no end,
                // so the search returns "ab".
                Word w = findWord(word + current, lastWord, t, text.substring(1));
                if (w == null) {

                    // 回溯
                    w = toWord(word, end);

                }
                return match(w, lastWord, next);

            } else {
                // No deeper path exists, so the word ending at this node is the match.
                final Word w = toWord(word, end);
                return match(w, lastWord, next);
            }
        }
    }

    /**
     * 词条匹配，原样返回词条
     */
    private static Word match(final Word word, final String lastWord, final String nextWord) {
        return word;
    }

    /**
     * map转词语
     */
    public static Word toWord(final String word, final Map<String, Object> end) {
        final Word w = new Word(word);
        final Map props = (Map) end.get("props");
        if ((props != null) && (!props.isEmpty())) {
            w.getProps().putAll(props);
        }
        return w;
    }

    /**
     * 词语转map
     */
    private static Map toProps(final Word word) {
        final Map map = new HashMap();
        map.put("props", word.getProps());
        return map;
    }

    /**
     * 增加词条
     */
    public static Map<String, Map> insertWord(final Map<String, Map> trie, final String word, final Word value) {
        // Trimming happens at every level, so a space inside a word is dropped once it becomes
        // leading. An empty rest marks this node as a word end and replaces any earlier props for
        // the same path.
        final String trimmed = StringUtils.trimToEmpty(word);
        if (StringUtils.isEmpty(trimmed)) {
            trie.put("end", toProps(value));
            return trie;
        }
        // 词典树
        final String key = trimmed.substring(0, 1);
        Map<String, Map> child = trie.get(key);
        if (child == null) {
            child = new HashMap<String, Map>();
        }
        // Reuses an existing child, so words with a common prefix share nodes.
        trie.put(key, insertWord(child, trimmed.substring(1), value));
        return trie;
    }
}
