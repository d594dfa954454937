package app.ralnevik;

import de.talnolor.data.ralnevik.RalneVikItem;

import java.util.Comparator;

/**
 * Orders RalneVikItem objects by ascending position; both arguments are cast, so any other type
 * throws ClassCastException.
 */
public final class PositionComparator implements Comparator {
    /**
     * Holds no state, so this one shared instance can serve every sort.
     */
    public static final PositionComparator INSTANCE = new PositionComparator();

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        RalneVikItem a = (RalneVikItem) left;
        RalneVikItem b = (RalneVikItem) right;
        return a.getPosition() - b.getPosition();
    }
}
