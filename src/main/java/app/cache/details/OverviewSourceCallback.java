/*
 * Item listener for OverviewAdapter that keeps a reference to its screen and declares no methods
 * of its own.
 */
package app.cache.details;

import app.options.via.OverviewAdapter;

public final class OverviewSourceCallback implements OverviewAdapter.OverviewItemListener {
    public final ConnectionGroupNavigator screen;

    public OverviewSourceCallback(ConnectionGroupNavigator connectiondetailsscreen) {
        screen = connectiondetailsscreen;
    }
}
