package app.map.overlay3;

import app.data.push.Connection;

/**
 * A venue search's result, on the UI thread: the venue's map state changed (the result itself
 * stands in the controller's venue cache).
 */
public final class SearchResultTask implements Runnable {
    public final IndoorLayerController.LocationCallback callback;
    public final Connection connection;

    public SearchResultTask(IndoorLayerController.LocationCallback callback, Connection connection) {
        this.callback = callback;
        this.connection = connection;
    }

    @Override
    public void run() {
        callback.venue.markDirty();
    }
}
