/*
 * Applies a freshly loaded connection to the details screen reached through the search callback.
 * It stamps the screen with a new CalendarDate, clears the loading flag, keeps the connection
 * list, shows the connection and updates the header. It then refreshes the legend, header and
 * footer adapters and announces the load to accessibility services. A connection that CacheManager
 * already holds is stored again with the new date.
 */
package app.cache.details;

import android.widget.LinearLayout;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.history.CacheManager;

public final class ConnectionLoadedRunnable implements Runnable {
    public final ConnectionDetailsScreen.ConnectionSearchCallback screen;
    public final ConnectionList request;
    public final Connection connection;

    public ConnectionLoadedRunnable(ConnectionDetailsScreen.ConnectionSearchCallback connectionSearchCallback, ConnectionList connectionList, Connection connection) {
        this.screen = connectionSearchCallback;
        this.request = connectionList;
        this.connection = connection;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen.ConnectionSearchCallback connectionSearchCallback = this.screen;
        ConnectionList connectionList = this.request;
        Connection connection = this.connection;
        // The date is created first because the cache store below reads the same field.
        connectionSearchCallback.screen.calendar = new CalendarDate();
        ConnectionDetailsScreen connectionDetailsScreen = connectionSearchCallback.screen;
        connectionDetailsScreen.connectionLoading = false;
        connectionDetailsScreen.connectionList = connectionList;
        connectionDetailsScreen.showConnection(connection);
        connectionSearchCallback.screen.updateHeader();
        // Only connections already in the cache are re-stored, so loading a connection never adds
        // a new cache entry.
        if (CacheManager.isStored(connection)) {
            CacheManager.store(connection, connectionSearchCallback.screen.calendar);
        }
        connectionSearchCallback.screen.legendAdapter.refresh();
        connectionSearchCallback.screen.headerAdapter.refresh();
        connectionSearchCallback.screen.footerAdapter.refresh();
        LinearLayout linearLayout = connectionSearchCallback.screen.connectionHeader;
        // The announcement is skipped when the screen has no header view, but the adapters have
        // already been refreshed.
        if (linearLayout != null) {
            linearLayout.announceForAccessibility(connectionSearchCallback.screen.requireContext().getString(R.string.haf_descr_conn_loaded));
        }
    }
}
