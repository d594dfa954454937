package app.push.abo;

import app.data.push.LinePush;

import java.util.Comparator;

/**
 * Orders line subscriptions by the begin of their time window (those without one first), then by
 * line id.
 */
public final class AboComparator implements Comparator<LinePush> {
    public static final AboComparator INSTANCE = new AboComparator();

    private AboComparator() {
    }

    @Override
    public int compare(LinePush first, LinePush second) {
        if (first.start == null || second.start == null) {
            if (first.start != second.start) {
                return first.start == null ? -1 : 1;
            }
        } else {
            int byStart = first.start.compareTo(second.start);
            if (byStart != 0) {
                return byStart;
            }
        }
        return first.lineId.compareTo(second.lineId);
    }
}
