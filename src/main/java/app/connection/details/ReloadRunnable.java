package app.connection.details;

import app.data.push.Connection;

/**
 * Opens the mobility map for the currently loaded connection, if there is one.
 */
public final class ReloadRunnable implements Runnable {

    public final ConnectionDetailsFragment fragment;

    public ReloadRunnable(ConnectionDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Nothing happens without a loaded connection. The connection is the one current when this
        // runs, not at construction.
        Connection connection = fragment.host.getListHelper().connection.getValue();
        if (connection != null) {
            fragment.presenter.showOnMap(connection, fragment.getString(de.talnolor.common.R.string.haf_action_kids_mobility_map));
        }
    }
}
