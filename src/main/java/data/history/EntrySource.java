package data.history;

import androidx.lifecycle.LiveData;

import app.history.CacheEntry;

import java.util.List;

/**
 * A list of history entries, read at once or observed as it changes.
 */
public interface EntrySource<T> {

    List<CacheEntry<T>> getEntries();

    LiveData<List<CacheEntry<T>>> getLiveData();
}
