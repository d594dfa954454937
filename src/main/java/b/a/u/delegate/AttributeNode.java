package b.a.u.delegate;

import app.data.push.DayRange;
import app.data.push.Selectable;

/**
 * One item of an {@link AttributeCollection}, with the days it applies on (null: every day).
 */
public class AttributeNode<T> implements Selectable<T> {

    public final T item;
    public final DayRange range;

    public AttributeNode(T item, DayRange range) {
        this.item = item;
        this.range = range;
    }

    public AttributeNode(T item) {
        this(item, null);
    }

    @Override
    public T getItem() {
        return item;
    }

    @Override
    public DayRange getMeta() {
        return range;
    }
}
