package app.push.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pulling the history down loads the push data again through the shared push view model.
 */
public final class HistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PushHistoryFragment fragment;

    public HistoryRefreshListener(PushHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.channelViewModel.startRequest(fragment.requireContext(), true);
    }
}
