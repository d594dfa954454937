/*
 * Mirrors one refreshing flag onto the details screen. The swipe-refresh spinner follows it when
 * the layout exists. The overlay view is visible while refreshing and gone otherwise.
 */
package app.cache.details;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.display.ViewUtils;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class RefreshStateRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final boolean refreshing;

    public RefreshStateRunnable(ConnectionDetailsScreen connectionDetailsScreen, boolean refreshing) {
        this.screen = connectionDetailsScreen;
        this.refreshing = refreshing;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        boolean refreshing = this.refreshing;
        SwipeRefreshLayout swipeRefreshLayout = connectionDetailsScreen.swipeRefresh;
        // A missing swipe-refresh layout skips only the spinner; the overlay below is still
        // updated.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
        // The overlay is looked up in the root view on each run, so rootView must be set by then.
        ViewUtils.setVisibleOrGoneSimple(connectionDetailsScreen.rootView.findViewById(R.id.overlay), refreshing);
    }
}
