package app.data.push;

/**
 * A selectable List with an ordered set of elements
 */
public interface IndexedList<T> {
    Selectable<T> get(int idx);

    int size();
}
