package app.connection.details;

import androidx.lifecycle.Observer;

/**
 * Observes updates on whether the screen is refreshing or not.
 * UI is updated accordingly.
 */
public final class RefreshingObserver implements Observer {

    public final ConnectionDetailsFragment fragment;

    public RefreshingObserver(ConnectionDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object isRefreshingAsObject) {
        Boolean isRefreshing = (Boolean) isRefreshingAsObject;
        // Updates arriving before the view exists are dropped. A null value counts as not
        // refreshing.
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(isRefreshing != null ? isRefreshing : false);
        }
    }
}
