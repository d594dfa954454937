/*
 * Maps a connection value to a Boolean that is true exactly when it is non-null. The view model
 * derives hasConnection with it.
 */
package de.talnolor.tariff.xbook.ui;

import app.data.push.Connection;

import androidx.arch.core.util.Function;

public final class ConnectionPresenceMapper<I, O> implements Function {
    public static final ConnectionPresenceMapper instance = new ConnectionPresenceMapper<>();

    @Override
    public Object apply(Object o) {
        return (Connection) o != null;
    }
}
