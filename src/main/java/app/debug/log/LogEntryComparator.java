/*
 * Orders LogTreeAdapter.LogFile items newest first by comparing the second argument's timestamp
 * against the first's.
 */
package app.debug.log;

import java.util.Comparator;

import app.coroutine.util.CoroutineUtils;

/**
 * Comparator for sorting Log Tree entries by recency.
 */
public final class LogEntryComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t1) {
        return CoroutineUtils.compareValues(((LogTreeAdapter.LogFile) t1).timestampMillis,
                ((LogTreeAdapter.LogFile) t).timestampMillis);
    }
}
