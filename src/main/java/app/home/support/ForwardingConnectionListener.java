/*
 * Wraps a ConnectionListener for one request, keyed by its parameters in a CallbackRegistry. Four
 * callbacks store an event in the registry before forwarding, while onSearchStarted,
 * onSearchFinished and onFinish are only forwarded. Recording ignores the enabled flag, so events
 * that arrive while forwarding is off are still kept.
 */
package app.home.support;

import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.conn.search.ConnectionListener;
import app.conn.search.ConnectionRequestParams;

/** Records result callbacks in the registry and forwards all calls while the registry is enabled. */
public final class ForwardingConnectionListener implements ConnectionListener {
    public final ConnectionListener delegate;
    public final ConnectionRequestParams key;
    public final CallbackRegistry registry;

    public ForwardingConnectionListener(CallbackRegistry callbackRegistry, ConnectionRequestParams connectionRequestParams, ConnectionListener connectionListener) {
        this.registry = callbackRegistry;
        this.key = connectionRequestParams;
        this.delegate = connectionListener;
    }

    @Override
    public void onStart() {
        // Each put replaces the previous event for this key, so only the latest survives; onStart
        // stores an OnCancel event with no arguments.
        this.registry.callbacks.put(this.key, new CallbackRegistry.CallbackEvent(CallbackRegistry.CallbackType.OnCancel, new Object[0]));
        // enabled is read at each call, so switching it off stops forwarding from the next
        // callback on.
        if (this.registry.enabled) {
            this.delegate.onStart();
        }
    }

    @Override
    public void onResult(RequestStatus requestStatus) {
        // Example: onStart followed by onResult(status) leaves one entry for the key, OnError with
        // args {status}.
        this.registry.callbacks.put(this.key, new CallbackRegistry.CallbackEvent(CallbackRegistry.CallbackType.OnError, new Object[]{requestStatus}));
        if (this.registry.enabled) {
            this.delegate.onResult(requestStatus);
        }
    }

    @Override
    public void onConnectionRefreshed(Connection connection, ConnectionList connectionList) {
        this.registry.callbacks.put(this.key, new CallbackRegistry.CallbackEvent(CallbackRegistry.CallbackType.OnConnectionFound, new Object[]{connection, connectionList}));
        if (this.registry.enabled) {
            this.delegate.onConnectionRefreshed(connection, connectionList);
        }
    }

    @Override
    public void onSearchStarted(ConnectionListener.RequestType type2) {
        if (this.registry.enabled) {
            this.delegate.onSearchStarted(type2);
        }
    }

    @Override
    public void onSearchFinished(ConnectionListener.RequestType type2) {
        if (this.registry.enabled) {
            this.delegate.onSearchFinished(type2);
        }
    }

    @Override
    public void onResult(ConnectionListener.RequestType type2, ConnectionList connectionList) {
        // Arguments are stored in call order, here the request type and then the list.
        this.registry.callbacks.put(this.key, new CallbackRegistry.CallbackEvent(CallbackRegistry.CallbackType.OnConnectionsChanged, new Object[]{type2, connectionList}));
        if (this.registry.enabled) {
            this.delegate.onResult(type2, connectionList);
        }
    }

    @Override
    public void onFinish() {
        if (this.registry.enabled) {
            this.delegate.onFinish();
        }
    }
}
