package app.connection.section;

import app.data.push.Station;

import java.util.Comparator;

/**
 * Sorts stations ascending by the time getPosition() gives (CalendarDate.getMinutes); the shared instance keeps no state.
 */
public final class PriorityComparator implements Comparator<Station> {
    public static final PriorityComparator instance = new PriorityComparator();
    @Override public final int compare(final Station station, final Station station2) {
        return station.getPosition().getMinutes() - station2.getPosition().getMinutes();
    }
}
