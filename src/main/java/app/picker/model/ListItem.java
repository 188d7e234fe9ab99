/*
 * Plain holder for one picked file's path, filled in by ImagePicker and handed to ItemCache.
 */
package app.picker.model;

/**
 * One picked image, as kept in app.util2.ItemCache.
 */
public class ListItem {
    public String path;
}
