package b.a.u.delegate;

import java.util.ArrayList;
import java.util.List;

import app.data.push.IndexedList;
import app.data.push.Selectable;

/**
 * Items (attributes, names, operation days) of a journey part, each with the days it applies on.
 */
public class AttributeCollection<T> implements IndexedList<T> {

    public final List<AttributeNode<T>> items = new ArrayList<>();

    public AttributeCollection() {
    }

    /** Holds the given items, as read back from JSON. */
    public AttributeCollection(List<AttributeNode<T>> items) {
        this.items.addAll(items);
    }

    /** Adds an item that applies on every day. */
    public void add(T item) {
        items.add(new AttributeNode<>(item));
    }

    @Override
    public Selectable<T> get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
