/*
 * Orders departure groups by the time CoroutineUtils.getTime derives from each group's segment,
 * passing both flags through. Groups that are null or have no segment sort first and compare equal
 * to each other.
 */
package app.display;

import app.coroutine.util.CoroutineUtils;
import app.DepartureGroup;

import java.util.Comparator;

public class LocationTimeComparator implements Comparator<DepartureGroup> {
    public boolean ascending;
    public boolean useDeparture;

    @Override
    public int compare(DepartureGroup locA, DepartureGroup locB) {
        if (locA == null || locA.getSegment() == null)
            return (locB == null || locB.getSegment() == null) ? 0 : -1;
        if (locB == null || locB.getSegment() == null)
            return 1;

        return Long.valueOf(CoroutineUtils.getTime(locA.getSegment(), useDeparture, ascending))
                .compareTo(CoroutineUtils.getTime(locB.getSegment(), useDeparture, ascending));
    }
}
