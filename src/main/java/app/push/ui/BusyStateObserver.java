package app.push.ui;

import androidx.lifecycle.Observer;

/**
 * Shows the history's refresh indicator while the push data is being loaded (null counts as not
 * loading).
 */
public final class BusyStateObserver implements Observer<Boolean> {
    public final PushHistoryFragment fragment;

    public BusyStateObserver(PushHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean busy) {
        fragment.swipeRefresh.setRefreshing(busy == Boolean.TRUE);
    }
}
