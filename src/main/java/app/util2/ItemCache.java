/*
 * Keeps one process-wide list of ListItem objects, so separate parts of the app share the same
 * items through a singleton that is created lazily.
 */
package app.util2;

import app.picker.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class ItemCache {
    /**
     * volatile is required by the double-checked locking in getInstance, so another thread cannot
     * see a partly built instance.
     */
    private static volatile ItemCache instance;
    private List<ListItem> items = new ArrayList<>();

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        // Stores the caller's list reference itself, so later changes to that list are visible
        // through getItems.
        this.items = items;
    }

    private ItemCache() {
    }

    public static ItemCache getInstance() {
        if (instance == null) {
            synchronized (ItemCache.class) {
                if (instance == null) {
                    instance = new ItemCache();
                }
            }
        }
        return instance;
    }
}
