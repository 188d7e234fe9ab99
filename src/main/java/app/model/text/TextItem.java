/*
 * Mutable holder for a single text string, with no behaviour.
 */
package app.model.text;

public class TextItem {
    public String text;
}
