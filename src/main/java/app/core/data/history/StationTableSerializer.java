package app.core.data.history;

import app.connection.data.request.search.RequestHistory;
import app.history.HistoryList;
import app.kernel.RequestParams;

/**
 * Gives a station board request the key it is kept under: its query without the time.
 */
public final class StationTableSerializer implements HistoryList.KeyFactory<RequestParams> {
    public static final StationTableSerializer instance = new StationTableSerializer();

    @Override
    public String getKey(RequestParams data) {
        return RequestHistory.historyKey(data);
    }
}
