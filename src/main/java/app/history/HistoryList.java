package app.history;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.display.SharedHolder;

import data.history.EntrySource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The entries of one history store held in memory. Changes are written through to the store and
 * published to the observers; the list shows favorites first, then the most recently used.
 */
public class HistoryList<T> implements EntrySource<T>, base.app.data.cache.Cache<T> {

    public static final Comparator<CacheEntry<?>> ORDER = new Comparator<CacheEntry<?>>() {
        @Override
        public int compare(CacheEntry<?> a, CacheEntry<?> b) {
            if (a.isFavorite() != b.isFavorite()) {
                return a.isFavorite() ? -1 : 1;
            }
            return Long.compare(b.getTimestamp(), a.getTimestamp());
        }
    };

    /**
     * Gives the key under which an item is stored.
     */
    public interface KeyFactory<T> {
        String getKey(T data);
    }

    public final HistoryStore<T> store;
    public final KeyFactory<? super T> keyFactory;
    public final Map<String, CacheEntry<T>> entries = new LinkedHashMap<>();
    public final MutableLiveData<List<CacheEntry<T>>> liveData = new MutableLiveData<>();

    public HistoryList(HistoryStore<T> store, KeyFactory<? super T> keyFactory) {
        this.store = store;
        this.keyFactory = keyFactory;
        reload();
    }

    /**
     * Reads every entry of the store again, dropping what is only held in memory.
     */
    public synchronized void reload() {
        entries.clear();
        for (String key : store.getKeys()) {
            CacheEntry<T> entry = store.getEntry(key);
            if (entry != null) {
                entries.put(entry.getKey(), entry);
            }
        }
        publish();
    }

    @Override
    public synchronized List<CacheEntry<T>> getEntries() {
        List<CacheEntry<T>> list = new ArrayList<>(entries.values());
        Collections.sort(list, ORDER);
        return list;
    }

    @Override
    public LiveData<List<CacheEntry<T>>> getLiveData() {
        return liveData;
    }

    public synchronized CacheEntry<T> getEntry(String key) {
        return entries.get(key);
    }

    public CacheEntry<T> get(T data) {
        return getEntry(keyFactory.getKey(data));
    }

    public boolean isFavorite(T data) {
        CacheEntry<T> entry = get(data);
        return entry != null && entry.isFavorite();
    }

    /**
     * Records the item as used now; an item that is already a favorite stays one.
     */
    public synchronized void add(T data) {
        String key = keyFactory.getKey(data);
        CacheEntry<T> old = entries.get(key);
        HistoryEntry<T> entry = new HistoryEntry<>(key, data);
        entry.favorite = old != null && old.isFavorite();
        entry.timestamp = SharedHolder.getInstance().currentTimeMillis();
        put(entry);
    }

    /**
     * The locations of all entries, each under its key, as the collector gathers them from each
     * entry's data (a LocationResolver, whose collectKeys does it).
     */
    public synchronized <L> Map<String, L> getLocations(BiConsumer<? super T, ? super Map<String, L>> collector) {
        Map<String, L> locations = new HashMap<>();
        for (CacheEntry<T> entry : entries.values()) {
            collector.accept(entry.getData(), locations);
        }
        return locations;
    }

    /** Adds each item, in the list's order (the prefetched initial locations). */
    public synchronized void saveLocations(List<T> items) {
        for (T item : items) {
            add(item);
        }
    }

    /**
     * Marks or unmarks the item as a favorite; an item not yet in the history is added.
     */
    public synchronized void setFavorite(T data, boolean favorite) {
        String key = keyFactory.getKey(data);
        CacheEntry<T> old = entries.get(key);
        HistoryEntry<T> entry = new HistoryEntry<>(key, old != null ? old.getData() : data);
        entry.favorite = favorite;
        entry.timestamp = old != null ? old.getTimestamp() : SharedHolder.getInstance().currentTimeMillis();
        put(entry);
    }

    public void remove(T data) {
        remove(keyFactory.getKey(data));
    }

    /**
     * Adds the entry, or replaces the one stored under the same key.
     */
    public synchronized void put(CacheEntry<T> entry) {
        entries.put(entry.getKey(), entry);
        store.saveEntry(entry);
        publish();
    }

    public synchronized void remove(String key) {
        if (entries.remove(key) != null) {
            store.removeEntry(key);
            publish();
        }
    }

    /**
     * The entry used most recently, or null for an empty history.
     */
    public synchronized CacheEntry<T> getLastEntry() {
        CacheEntry<T> last = null;
        for (CacheEntry<T> entry : entries.values()) {
            if (last == null || entry.getTimestamp() > last.getTimestamp()) {
                last = entry;
            }
        }
        return last;
    }

    public void publish() {
        List<CacheEntry<T>> list = getEntries();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(list);
        } else {
            liveData.postValue(list);
        }
    }
}
