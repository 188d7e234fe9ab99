package app.search.trie;

/**
 * 查词器
 *
 */
public interface Searcher {

}
