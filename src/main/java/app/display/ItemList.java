/*
 * Holds its own ArrayList, filled by copying the given list's entries at construction, and offers
 * positional reads.
 */
package app.display;

import java.util.ArrayList;
import java.util.List;

public class ItemList<T> {

    public List<T> items = new ArrayList<>();

    public ItemList(List<T> items) {
        this.items.addAll(items);
    }

    public T get(int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }

}
