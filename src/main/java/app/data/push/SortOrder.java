/*
 * Pairs a connection sort type with the timed entries it orders.
 */
package app.data.push;

import de.talnolor.data.TalnolorDataTypes;

public interface SortOrder {
    TalnolorDataTypes.ConnectionSortType getSortType();

    Iterable<TimedEntry> getSortedItems();
}
