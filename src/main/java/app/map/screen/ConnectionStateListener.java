package app.map.screen;

import de.talnolor.map.screen.MapScreen;

/**
 * The map screen whose offline notice an {@link OfflineStateCallback} updates when the network
 * connection changes.
 */
public final class ConnectionStateListener {

    public final MapScreen mapScreen;

    public ConnectionStateListener(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }
}
