package app.push.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener2 implements SwipeRefreshLayout.h {

    public final PushSubscriptionsFragment fragment;

    public RefreshListener2(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.h
    public final void a() {
        // Called on every swipe. requireContext() throws if the fragment is already detached.
        fragment.loader.refresh(fragment.requireContext(), true);
    }
}
