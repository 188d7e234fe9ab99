/*
 * Dictionary that keeps a set of word entries and a trie rebuilt from them, and reports which
 * entries occur in a given text. Words are added through create or addWords, and each addition
 * rebuilds the trie and the shortest-word length.
 */
package app.search;

import app.search.trie.TrieBuilder;
import app.search.trie.TrieSearcher;
import app.search.word.Word;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 词典
 *
 */
public class WordDictionary {
    // 词条集合
    private Set<Word> words = new HashSet<Word>();
    // 词典树
    private Map<String, Map> trie = new ConcurrentHashMap<String, Map>();
    // 最短的词
    private int minLength = 0;

    private WordDictionary() {
    }

    public static WordDictionary create(final List<Word> words) {
        final WordDictionary dict = new WordDictionary();
        // With an empty list addWords returns at once, leaving an empty trie and minLength 0, so
        // search then finds nothing.
        dict.addWords(words.toArray(new Word[]{}));
        return dict;
    }

    private void buildTrie() {
        final TrieBuilder builder = new TrieBuilder();
        this.minLength = builder.buildTrie(this.words, this.trie);
    }

    /**
     * 查找词条
     */
    public Set<String> search(final String text) {
        // Passing minLength lets the searcher stop once the remaining text is shorter than the
        // shortest entry.
        final TrieSearcher searcher = new TrieSearcher();
        return searcher.search(trie, text, null, this.minLength);
    }

    /**
     * 增加词条到词典中
     */
    public void addWords(final Word... words) {
        if (words == null || (words != null && words.length <= 0)) {
            return;
        }
        for (final Word word : words) {
            // getText trims, so blank or whitespace-only entries are skipped; Words with equal
            // trimmed text and props collapse into one set entry.
            if (StringUtils.isNotEmpty(word.getText())) {
                this.words.add(word);
            }
        }
        // The whole trie is rebuilt from every stored word on each call, so adding words one at a
        // time costs a full rebuild each time.
        buildTrie();
    }
}
