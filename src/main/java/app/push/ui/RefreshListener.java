/*
 * Starts a new overview request when the subscriptions list is pulled to refresh.
 */
package app.push.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PushSubscriptionsFragment screen;

    public RefreshListener(PushSubscriptionsFragment plannerFragment) {
        this.screen = plannerFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        PushSubscriptionsFragment screen = this.screen;
        // The true argument comes from a user refresh; requireContext throws if the fragment is
        // detached.
        screen.overviewModel.startRequest(screen.requireContext(), true);
    }
}
