package app.core.data.history;

import data.history.EntrySource;

/**
 * The history of station boards the user looked at.
 */
public interface StationTableCache<T> extends EntrySource<T> {
}
