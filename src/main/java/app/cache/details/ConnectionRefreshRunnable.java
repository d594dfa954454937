/*
 * Opens the request options through the screen's requestActions when run; it keeps no state beyond
 * the screen reference.
 */
package app.cache.details;

public final class ConnectionRefreshRunnable implements Runnable {
    public final ConnectionRequestScreen screen;

    @Override
    public final void run() {
        this.screen.requestActions.openOptions();
    }

    public ConnectionRefreshRunnable(ConnectionRequestScreen connectionRequestScreen) {
        this.screen = connectionRequestScreen;
    }
}
