package app.history;

import app.conn.search.ConnectionRequestParams;
import app.connection.json.ConnectionJson;
import app.data.push.Connection;
import app.kernel.RequestParams;
import app.net.PushManager;
import app.storage.KeyValueStore;

/**
 * Holds the connection being navigated, with the request it came from. It is kept in the store
 * "navigationconnection" as well, so a navigation restarted after the app was closed finds it.
 */
public class ConnectionHolder {

    public final KeyValueStore storage = PushManager.getSharedStorage("navigationconnection");
    public CacheEntry<Connection> currentEntry;

    public synchronized CacheEntry<Connection> getCurrentEntry() {
        if (currentEntry == null && storage.get("connection") != null) {
            Connection connection = ConnectionJson.fromJson(storage.get("connection"));
            if (connection != null) {
                ConnectionHistoryEntry entry = new ConnectionHistoryEntry(connection.getKey(), connection);
                String request = storage.get("request");
                entry.info = request != null ? (ConnectionRequestParams) RequestParams.parse(request) : null;
                currentEntry = entry;
            }
        }
        return currentEntry;
    }

    /**
     * The held entry when it holds the given connection (same key), else null.
     */
    public synchronized CacheEntry<Connection> find(Connection connection) {
        CacheEntry<Connection> entry = getCurrentEntry();
        if (entry == null || entry.getData() == null || connection == null) {
            return null;
        }
        return connection.getKey() != null && connection.getKey().equals(entry.getData().getKey()) ? entry : null;
    }

    /**
     * Replaces the held connection; null lets it go.
     */
    public synchronized void setCurrentEntry(CacheEntry<Connection> entry) {
        currentEntry = entry;
        if (entry == null) {
            storage.remove("connection");
            storage.remove("request");
            return;
        }
        storage.put("connection", ConnectionJson.toJson(entry.getData()));
        ConnectionRequestParams info = entry instanceof ConnectionDetails ? ((ConnectionDetails) entry).getInfo() : null;
        if (info != null) {
            storage.put("request", info.toQueryString());
        } else {
            storage.remove("request");
        }
    }
}
