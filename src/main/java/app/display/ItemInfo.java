package app.display;

import android.graphics.Rect;

/**
 * Plain data holder for an item's key, texts, bounds and index.
 */
public class ItemInfo {
    public String key;
    public String label;
    public String name;
    public String category;
    public Rect bounds;
    public int index;
}
