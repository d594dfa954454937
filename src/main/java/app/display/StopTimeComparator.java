package app.display;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Segment;

import java.util.Comparator;

/**
 * Orders segments by CoroutineUtils.getTime with the useDeparture and ascending flags, the same
 * key LocationTimeComparator applies to a group's segment.
 */
public class StopTimeComparator implements Comparator<Segment> {
    public boolean ascending;
    public boolean useDeparture;

    @Override
    public int compare(Segment segA, Segment segB) {
        return Long.valueOf(CoroutineUtils.getTime(segA, useDeparture, ascending))
                .compareTo(CoroutineUtils.getTime(segB, useDeparture, ascending));
    }
}
