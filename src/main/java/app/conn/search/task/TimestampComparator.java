/*
 * Orders TimedEntry objects newest first, because it compares the second timestamp against the
 * first.
 */
package app.conn.search.task;

import app.data.push.TimedEntry;

import java.util.Comparator;

public final class TimestampComparator implements Comparator
{
    public static final TimestampComparator INSTANCE = new TimestampComparator();

    @Override
    public final int compare(Object p1, Object p2)
    {
        return Long.compare(((TimedEntry) p2).timestamp, ((TimedEntry) p1).timestamp);
    }
}
