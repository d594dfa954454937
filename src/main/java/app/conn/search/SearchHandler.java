/*
 * An abstract ConnectionListener with empty bodies for all seven callbacks, so a subclass
 * overrides only the calls it needs and silently ignores the rest.
 */
package app.conn.search;

import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;

/**
 * A ConnectionListener that ignores every call; subclasses take the calls they need.
 */
public abstract class SearchHandler implements ConnectionListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestStatus status) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSearchStarted(RequestType requestType) {
    }

    @Override
    public void onSearchFinished(RequestType requestType) {
    }

    /**
     * The list overload is separate from onResult(RequestStatus); overriding one leaves the other
     * empty.
     */
    @Override
    public void onResult(RequestType requestType, ConnectionList connections) {
    }

    @Override
    public void onConnectionRefreshed(Connection connection, ConnectionList connections) {
    }
}
