/*
 * Keeps the search history: RequestHistory is a HistoryList over a Store named "req", with each
 * entry's key built by historyKey. Store spreads one entry over three key-value stores that share
 * the same key. Reads run in the calling thread. Saves and removals are only posted to
 * HistoryWorker.handler, so a getEntry made right after saveEntry may not see the new values yet.
 */
package app.connection.data.request.search;

import app.net.PushManager;

import app.history.CacheEntry;
import app.history.HistoryEntry;
import app.history.HistoryList;
import app.history.HistoryStore;
import app.history.HistoryWorker;
import app.kernel.RequestParams;
import app.storage.KeyValueStore;

/**
 * The history of searches: connection requests and station board requests, each kept under its
 * query without the request time, so a search repeated at another time stays one entry.
 */
public class RequestHistory extends HistoryList<RequestParams> {

    /**
     * Shared history that code outside this class reaches without building its own.
     */
    public static final RequestHistory instance = new RequestHistory();

    public RequestHistory() {
        // The key factory passes each RequestParams to historyKey, so the list and the store agree
        // on one key per query.
        super(new Store("req"), new HistoryList.KeyFactory<RequestParams>() {
            @Override
            public String getKey(RequestParams data) {
                return historyKey(data);
            }
        });
    }

    /**
     * Searches that differ only in their time give the same string here and so land under one key.
     */
    public static String historyKey(RequestParams params) {
        return params.buildQuery(RequestParams.QUERY_NO_TIME);
    }

    /**
     * Keeps the query in the store NAMElist, the time of use in NAMEtime and a favorite marker in
     * NAMEfav, where only the key's presence counts.
     */
    public static class Store implements HistoryStore<RequestParams> {
        public final KeyValueStore requestStorage;
        public final KeyValueStore timeStorage;
        public final KeyValueStore favoriteStorage;

        public Store(String name) {
            // With the name "req" the three stores are "reqlist", "reqtime" and "reqfav".
            requestStorage = PushManager.getSharedStorage(name + "list");
            timeStorage = PushManager.getSharedStorage(name + "time");
            favoriteStorage = PushManager.getSharedStorage(name + "fav");
        }

        @Override
        public Iterable<String> getKeys() {
            // Only keys that have a stored query are listed, so a leftover time or favorite key
            // alone never shows up.
            return requestStorage.getKeys();
        }

        @Override
        public CacheEntry<RequestParams> getEntry(String key) {
            String query = requestStorage.get(key);
            // A key without a query has no entry, whatever the other two stores hold.
            if (query == null) {
                return null;
            }
            HistoryEntry<RequestParams> entry = new HistoryEntry<>(key, RequestParams.parse(query));
            // Long.parseLong throws NumberFormatException on null as well as on bad text, so a
            // missing or broken time leaves the entry's default timestamp.
            try {
                entry.timestamp = Long.parseLong(timeStorage.get(key));
            } catch (NumberFormatException e) {
            }
            entry.favorite = favoriteStorage.contains(key);
            return entry;
        }

        @Override
        public void removeEntry(String key) {
            // All three stores are cleared in one posted task, so the removal takes effect later,
            // not within this call.
            HistoryWorker.handler.post(new Runnable() {
                @Override
                public void run() {
                    requestStorage.remove(key);
                    timeStorage.remove(key);
                    favoriteStorage.remove(key);
                }
            });
        }

        @Override
        public void saveEntry(CacheEntry<RequestParams> entry) {
            HistoryWorker.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The entry's fields are read when the task runs, not at the time of the call.
                    requestStorage.put(entry.getKey(), entry.getData().toQueryString());
                    timeStorage.put(entry.getKey(), String.valueOf(entry.getTimestamp()));
                    // The favorite store keeps an empty value, because only the key's presence is
                    // read back; saving a non-favorite deletes that key.
                    if (entry.isFavorite()) {
                        favoriteStorage.put(entry.getKey(), "");
                    } else {
                        favoriteStorage.remove(entry.getKey());
                    }
                }
            });
        }
    }
}
