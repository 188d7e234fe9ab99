package app.search.base;

/**
 * 匹配
 *
 */
public abstract class BaseMatcher {

}
