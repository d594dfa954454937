package app.data.request.connection;

import app.conn.search.ConnectionRequestParams;

/**
 * Creates connection requests with no start, target or time set, the default the request screens
 * start from.
 */
public final class ConnectionRequestFactory {

    private ConnectionRequestFactory() {
    }

    public static ConnectionRequestParams createDefault() {
        return new ConnectionRequestParams(null, null, null);
    }
}
