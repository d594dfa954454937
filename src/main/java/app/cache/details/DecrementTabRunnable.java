/*
 * Moves the details screen to the previous connection when run, using the index the callback
 * reports.
 */
package app.cache.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DecrementTabRunnable implements Runnable {
    public final ConnectionDetailsScreen.ConnectionSearchCallback tabs;

    @Override
    public final void run() {
        ConnectionDetailsScreen.ConnectionSearchCallback callback = this.tabs;
        int connectionIndex = callback.findConnectionIndex(0);
        // Index 3 becomes 2; an index of 0 or below is passed on unchanged, so the first
        // connection stays selected.
        callback.showConnectionAt(connectionIndex > 0 ? connectionIndex - 1 : connectionIndex);
    }

    public DecrementTabRunnable(ConnectionDetailsScreen.ConnectionSearchCallback connectionSearchCallback) {
        this.tabs = connectionSearchCallback;
    }
}
