/*
 * Brings the fragment's SwipeRefreshLayout in line with a requested refreshing state; nothing
 * happens when the layout is null.
 */
package app.push.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SetRefreshingRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    /**
     * True to show the refresh indicator, false to hide it.
     */
    public final boolean refreshing;

    public SetRefreshingRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, boolean refreshing) {
        this.fragment = pushSubscriptionsFragment;
        this.refreshing = refreshing;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        boolean refreshing = this.refreshing;
        SwipeRefreshLayout swipeRefreshLayout = pushSubscriptionsFragment.swipeRefresh;
        if (swipeRefreshLayout != null) {
            // Switching on is skipped if the layout is already refreshing. Switching off also
            // asks the view model to update with false.
            if (refreshing && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            } else if (!refreshing) {
                swipeRefreshLayout.setRefreshing(false);
                pushSubscriptionsFragment.viewModel.update(false);
            }
        }
    }
}
