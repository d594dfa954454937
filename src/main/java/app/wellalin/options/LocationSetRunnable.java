/*
 * Runnable that carries a found device position and the listener holding the location handler by
 * reference; when run, it passes the position on as the request's station.
 */
package app.wellalin.options;

import app.location.proxy.StationTableLocationProxy;
import de.talnolor.data.Location;

/**
 * The device position becomes the station of the request (mode 600 of the location proxy).
 */
public final class LocationSetRunnable implements Runnable {
    public final WellaLinRequestFragment.WeakContextLocationListener listener;
    public final Location location;

    public LocationSetRunnable(WellaLinRequestFragment.WeakContextLocationListener listener, Location location) {
        this.listener = listener;
        this.location = location;
    }

    @Override
    public void run() {
        // If the referenced handler is gone and get returns null, the position is dropped with no
        // error.
        StationTableLocationProxy handler = listener.getHandlerRef().get();
        if (handler != null) {
            handler.setLocation(location, 600);
        }
    }
}
