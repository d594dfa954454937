package app.net;

import java.net.HttpURLConnection;

/**
 * The timeouts and the cancel state of a network session; the connection in use is kept so that
 * cancelling closes it.
 */
public abstract class ConnectionConfig implements NetworkSession {
    public int connectTimeout = 15000;
    public int readTimeout = 30000;
    protected volatile boolean cancelled;
    protected volatile HttpURLConnection connection;

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
        disconnect();
    }

    public void disconnect() {
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
    }

    public abstract boolean isOffline();
}
