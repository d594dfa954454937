package app.conn.search.task;

import app.data.push.ConnectionList;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The connection lists that the handlers of a ConnectionSearchTracker brought, by handler id.
 * getCount is the number of their connections as of the last update.
 */
public class SearchResults {
    public final Map<String, ConnectionList> entries = new LinkedHashMap<>();
    public int count;

    public int getCount() {
        return count;
    }

    /** Counts the connections of the lists anew, after entries changed. */
    public void update() {
        int total = 0;
        for (ConnectionList list : entries.values()) {
            total += list.getCount();
        }
        count = total;
    }
}
