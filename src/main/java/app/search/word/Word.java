/*
 * Dictionary entry: keeps the raw text, its raw length and a map of extra properties, and compares
 * by trimmed text plus props.
 */
package app.search.word;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 词
 */
public class Word implements Serializable {
    private static final long serialVersionUID = -5441706739810114609L;
    private String text;// 词条
    private int length = 0;
    private Map<String, Object> props = new HashMap<String, Object>();// 扩展属性

    public Word(final String word) {
        setText(word);
    }

    public Map<String, Object> getProps() {
        return props;
    }

    public void setText(final String text) {
        this.text = text;
        // Length counts the untrimmed text, so it can exceed getText().length(); a null text
        // throws NullPointerException here.
        this.length = text.length();
    }

    public String getText() {
        return StringUtils.trimToEmpty(this.text);
    }

    public int getLength() {
        return this.length;
    }

    /**
     * 相同的词条才算相同
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality and hashCode both go through toString, so changing props after a Word is put in
        // a set changes its hash.
        return obj instanceof Word && ((Word) obj).toString().equals(this.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        return new StringBuffer("").append("[word=").append(this.getText()).append("],").append("[props=").append(props).append("]").toString();
    }
}
