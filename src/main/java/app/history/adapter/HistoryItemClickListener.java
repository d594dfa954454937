package app.history.adapter;

import android.view.View;

import app.history.CacheEntry;

/**
 * Called when the user picks an entry of a history list.
 */
public interface HistoryItemClickListener<T> {

    void onItemSelected(View view, CacheEntry<T> cacheEntry);
}
