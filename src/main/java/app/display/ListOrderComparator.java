package app.display;

import java.util.Comparator;
import java.util.List;

/**
 * A comparator that sorts items from a given list and keeps the list order in mind.
 */
public class ListOrderComparator<T extends Comparable<T>> implements Comparator<T> {
    public final List<T> items;

    public ListOrderComparator(List<T> order) {
        items = order;
    }

    @Override
    public int compare(T a, T b) {
        // indexOf matches with equals and scans the whole list on every comparison.
        int posA = items.indexOf(a);
        int posB = items.indexOf(b);

        // if in the order list, compare index
        if (!(posA == -1 && posB == -1)) {
            // When only one item is listed, the other one has -1 and sorts first. For example, -1
            // - 2 = -3 puts the unlisted item ahead.
            return posA - posB;
        }

        // otherwise compare naturally
        return a.compareTo(b);
    }
}
