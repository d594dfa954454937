/*
 * Applies a freshly delivered ConnectionList to the navigator owned by the result listener, then
 * refreshes the header, adapter, navigation and list views and announces the load for
 * accessibility. The list is stored on the navigator and adapter first so every later refresh call
 * reads the new data.
 */
package app.cache.details;

import app.data.push.ConnectionList;

import de.talnolor.common.R;

public class ConnectionListRefresher implements Runnable {
    public final ConnectionGroupNavigator.ConnectionResultListener outer;
    public final ConnectionList connection;

    public ConnectionListRefresher(ConnectionGroupNavigator.ConnectionResultListener connectionResultListener, ConnectionList connectionList) {
        this.outer = connectionResultListener;
        this.connection = connectionList;
    }

    @Override
    public void run() {
        this.outer.navigator.connectionList = this.connection;
        this.outer.navigator.overviewAdapter.dataSource = this.connection;
        if (this.outer.navigator.sortOptionsLayout != null) {
            this.outer.navigator.sortOptionsLayout.selectSortOption(this.outer.navigator.sortOption);
        }
        ConnectionGroupNavigator.refreshHeader(this.outer.navigator);
        // The overview adapter is refreshed only while no suggestion view is set.
        if (this.outer.navigator.suggestionView == null) {
            this.outer.navigator.overviewAdapter.refresh();
        }
        this.outer.navigator.applyConnectionList(this.connection);
        if (this.outer.navigator.announceLayout != null) {
            this.outer.navigator.announceLayout.announceForAccessibility(this.outer.navigator.getContext().getString(R.string.haf_descr_conn_loaded));
        }
        ConnectionGroupNavigator.updateNavigation(this.outer.navigator);
        this.outer.navigator.refreshConnectionList();
    }
}
