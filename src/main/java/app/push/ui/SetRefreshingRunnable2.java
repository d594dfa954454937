/*
 * Task that sets the history fragment's swipe refresh indicator to the given state.
 */
package app.push.ui;

public final class SetRefreshingRunnable2 implements Runnable {
    public final PushHistoryFragment fragment;
    public final boolean refreshing;

    public SetRefreshingRunnable2(PushHistoryFragment pushHistoryFragment, boolean refreshing) {
        this.fragment = pushHistoryFragment;
        this.refreshing = refreshing;
    }

    @Override
    public final void run() {
        PushHistoryFragment pushHistoryFragment = this.fragment;
        boolean refreshing = this.refreshing;
        // Turning on is skipped when the indicator is already refreshing, so setRefreshing(true)
        // is not repeated; turning off is always applied.
        if (refreshing && !pushHistoryFragment.swipeRefresh.isRefreshing()) {
            pushHistoryFragment.swipeRefresh.setRefreshing(true);
        } else if (!refreshing) {
            pushHistoryFragment.swipeRefresh.setRefreshing(false);
        }
    }
}
