/*
 * Applies a loaded ConnectionList to the navigator, like ConnectionListRefresher but with more
 * steps: the adapter is always refreshed, request parameters carried by the list replace the
 * navigator's, the header view is refreshed, and a SotView is bound to the list. The list is
 * assigned to navigator and adapter before any refresh so they render the new data.
 */
package app.cache.details;

import app.conn.search.RequestDispatcher;
import app.data.push.ConnectionList;
import app.sot.view.SotView;

import de.talnolor.common.R;

public class ConnectionLoadedUpdater implements Runnable {
    public final ConnectionGroupNavigator.ConnectionResultListener outer;
    public final ConnectionList connection;

    public ConnectionLoadedUpdater(ConnectionGroupNavigator.ConnectionResultListener connectionResultListener, ConnectionList connectionList) {
        this.outer = connectionResultListener;
        this.connection = connectionList;
    }

    @Override
    public void run() {
        this.outer.navigator.connectionList = this.connection;
        this.outer.navigator.overviewAdapter.dataSource = this.connection;
        this.outer.navigator.overviewAdapter.refresh();
        this.outer.navigator.refreshConnectionList();
        if (this.outer.navigator.sortOptionsLayout != null) {
            this.outer.navigator.sortOptionsLayout.selectSortOption(this.outer.navigator.sortOption);
        }
        ConnectionGroupNavigator.refreshHeader(this.outer.navigator);
        // Without request parameters the navigator keeps its previous ones and infoView is not
        // updated.
        if (this.connection.getRequestParams() != null) {
            this.outer.navigator.requestParams = this.connection.getRequestParams();
            this.outer.navigator.infoView.setData(this.outer.navigator.requestParams);
            // Parameters go to the shared RequestDispatcher only for a plain search: no
            // subscription on the navigator and params not marked forPush.
            if (this.outer.navigator.pushAbo == null && !this.outer.navigator.requestParams.forPush) {
                RequestDispatcher.INSTANCE.setParams(this.outer.navigator.requestParams);
            }
        }
        this.outer.navigator.applyConnectionList(this.connection);
        ConnectionGroupNavigator.updateNavigation(this.outer.navigator);
        this.outer.navigator.headerView.refresh();
        if (this.outer.navigator.announceLayout != null) {
            this.outer.navigator.announceLayout.announceForAccessibility(this.outer.navigator.getContext().getString(R.string.haf_descr_conn_loaded));
        }
        if (this.outer.navigator.sotContainer != null) {
            // The SotView is created once per container and reused on later loads; nothing is
            // bound when sotContainer is null.
            if (this.outer.navigator.sotView == null) {
                this.outer.navigator.sotView = new SotView(this.outer.navigator.sotContainer);
            }
            this.outer.navigator.sotView.bind(this.connection);
        }
    }
}
