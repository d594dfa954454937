package app.history;

import app.core.data.history.HistoryCache;
import app.core.data.history.HistoryConverter;
import app.core.data.history.HistoryStorage;
import app.kernel.RequestParams;

/**
 * Hands out the relation history (the searches kept with the data found for them) and the place
 * entry it holds for a request.
 */
public final class SearchOptionsFactory {

    /** The relation history, created on first use (by the history tabs or getInstance). */
    public static HistoryCache<RequestParams> connectionHistory;

    private SearchOptionsFactory() {
    }

    public static HistoryStorage createStorage() {
        return new HistoryStorage();
    }

    public static synchronized HistoryCache<RequestParams> getInstance() {
        if (connectionHistory == null) {
            connectionHistory = new HistoryCache<>(createStorage(), new HistoryConverter());
        }
        return connectionHistory;
    }

    /**
     * The place entry the relation history keeps for the request, or null when it keeps none.
     */
    public static PlaceEntry create(RequestParams params) {
        CacheEntry<RequestParams> entry = getInstance().get(params);
        return entry instanceof PlaceEntry ? (PlaceEntry) entry : null;
    }
}
