package app;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Segment;

import java.util.Comparator;

/**
 * The grouping of a station board that also orders each row's departures chronologically, by
 * their time at the stop (departure or arrival, with realtime where asked for), as the board does
 * when STATION_TABLE_SORT_GROUP_ENTRIES_CHRONOLOGICAL is set.
 */
public class EntrySortOptions extends GroupingOptions implements Comparator<Segment> {

    public boolean departure;
    public boolean useRealtime;

    public EntrySortOptions() {
        groupEntries = true;
    }

    @Override
    public int compare(Segment a, Segment b) {
        return Long.compare(CoroutineUtils.getTime(a, departure, useRealtime), CoroutineUtils.getTime(b, departure, useRealtime));
    }
}
