/*
 * Gives a filtered and optionally sorted view of another EntrySource. The same select step serves
 * both the one-off list and every live update. The LiveData is built once in the constructor by
 * mapping the source's LiveData, so observers see the view change whenever the source emits.
 */
package data.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.history.CacheEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The entries of another source that a filter accepts, in the source's order or in the given one.
 */
public class CacheStore<T> implements EntrySource<T> {

    public interface Filter {
        boolean accept(CacheEntry cacheEntry);
    }

    public final EntrySource<T> source;
    public final Filter filter;
    public final Comparator<CacheEntry<T>> order;
    public final LiveData<List<CacheEntry<T>>> liveData;

    public CacheStore(EntrySource<T> source, Filter filter, Comparator<CacheEntry<T>> order) {
        this.source = source;
        this.filter = filter;
        this.order = order;
        this.liveData = Transformations.map(source.getLiveData(), this::select);
    }

    @Override
    public List<CacheEntry<T>> getEntries() {
        return select(source.getEntries());
    }

    @Override
    public LiveData<List<CacheEntry<T>>> getLiveData() {
        return liveData;
    }

    /**
     * Null entries give an empty list, a null filter keeps every entry, and a null order keeps
     * source order. For example, entries [a, b, c] with a filter accepting a and c and no order
     * give [a, c]. Each call builds a new list, so sorting never reorders the source's list.
     */
    public List<CacheEntry<T>> select(List<CacheEntry<T>> entries) {
        List<CacheEntry<T>> list = new ArrayList<>();
        if (entries != null) {
            for (CacheEntry<T> entry : entries) {
                if (filter == null || filter.accept(entry)) {
                    list.add(entry);
                }
            }
        }
        if (order != null) {
            Collections.sort(list, order);
        }
        return list;
    }
}
