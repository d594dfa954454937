package b.a.u.delegate;

import app.data.push.SortOrder;
import app.data.push.TimedEntry;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connections a trip search scored for one sort type, keyed by connection id, each with its
 * score (TimedEntry.timestamp).
 */
public class ScoreGroupImpl implements SortOrder {

    public final ConnectionSortType sortType;
    public final Map<String, TimedEntry> entries = new LinkedHashMap<>();

    public ScoreGroupImpl(ConnectionSortType sortType) {
        this.sortType = sortType;
    }

    @Override
    public ConnectionSortType getSortType() {
        return sortType;
    }

    /** The entries in ascending order of their scores; equal scores keep the order they came in. */
    @Override
    public Iterable<TimedEntry> getSortedItems() {
        List<TimedEntry> sorted = new ArrayList<>(entries.values());
        sorted.sort((a, b) -> Long.compare(a.timestamp, b.timestamp));
        return sorted;
    }
}
