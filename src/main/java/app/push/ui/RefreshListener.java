package app.push.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PlannerFragment screen;

    public RefreshListener(PlannerFragment plannerFragment) {
        this.screen = plannerFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        PlannerFragment screen = this.screen;
        // Every swipe refreshes through the view model. requireContext throws if the fragment is
        // detached.
        screen.viewModel.refresh(screen.requireContext(), true);
    }
}
