/*
 * On a swipe-to-refresh gesture, asks the fragment's overview model to start a new request with
 * the fragment's context and the flag true.
 */
package app.push.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

    public final PushSubscriptionsFragment fragment;

    public RefreshListener2(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        // requireContext throws if the fragment is detached when the refresh fires.
        fragment.overviewModel.startRequest(fragment.requireContext(), true);
    }
}
