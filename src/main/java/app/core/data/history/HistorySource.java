package app.core.data.history;

import data.history.EntrySource;

/**
 * The history of relations: the searches kept with the data found for them (the history tabs'
 * relation page).
 */
public interface HistorySource<T> extends EntrySource<T> {
}
