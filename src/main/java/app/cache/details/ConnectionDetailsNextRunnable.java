/*
 * Moves a connection details view one section forward. It takes the index that the callback's
 * findConnectionIndex returns for the last section and shows the next index, but never one past
 * the last section.
 */
package app.cache.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsNextRunnable implements Runnable {
    public final ConnectionDetailsScreen.ConnectionSearchCallback pageChanger;

    public ConnectionDetailsNextRunnable(ConnectionDetailsScreen.ConnectionSearchCallback connectionSearchCallback) {
        this.pageChanger = connectionSearchCallback;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen.ConnectionSearchCallback connectionSearchCallback = this.pageChanger;
        // With 5 sections, findConnectionIndex(4) returning 2 shows index 3. Returning 4 leaves
        // the index at 4, because the +1 step only applies below sectionCount - 1.
        int findConnectionIndex = connectionSearchCallback.findConnectionIndex(connectionSearchCallback.screen.connection.getSectionCount() - 1);
        connectionSearchCallback.showConnectionAt(findConnectionIndex < connectionSearchCallback.screen.connection.getSectionCount() - 1 ? findConnectionIndex + 1 : findConnectionIndex);
    }
}
