/*
 * Orders Location objects by ascending getDistance, with BY_DISTANCE as a shared instance to pass
 * to sort calls.
 */
package app.talnolor.parser;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIServiceMethod;

import java.util.Comparator;

public final class DistanceComparator implements Comparator {
    public static final DistanceComparator BY_DISTANCE = new DistanceComparator();

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Location firstLocation = (Location) first;
        Location secondLocation = (Location) second;

        HCIServiceMethod service = HciLocationMapper.eventLocGeoPosMethod;

        // The result is negative when the first is nearer: distances 100 and 250 give -150, so the
        // first sorts ahead.
        return firstLocation.getDistance() - secondLocation.getDistance();
    }
}
