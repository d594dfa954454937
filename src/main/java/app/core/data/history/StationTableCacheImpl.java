package app.core.data.history;

import app.history.HistoryList;
import app.history.HistoryStore;
import app.kernel.RequestParams;

/**
 * The station board history held in memory over its store.
 */
public class StationTableCacheImpl<T extends RequestParams> extends HistoryList<T> implements StationTableCache<T> {

    public StationTableCacheImpl(HistoryStore<T> store, StationTableSerializer serializer) {
        super(store, serializer);
    }
}
