package app.core.data.history;

import app.connection.data.request.search.RequestHistory;
import app.history.HistoryList;
import app.kernel.RequestParams;

/**
 * Gives a relation the key it is kept under: its query without the time, so the same relation
 * searched at another time stays one entry.
 */
public class HistoryConverter implements HistoryList.KeyFactory<RequestParams> {

    @Override
    public String getKey(RequestParams data) {
        return RequestHistory.historyKey(data);
    }
}
