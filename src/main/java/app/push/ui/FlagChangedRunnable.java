package app.push.ui;

/**
 * Shows or hides the push center's refresh indicator while its list is being updated.
 */
public final class FlagChangedRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final boolean flag;

    public FlagChangedRunnable(PushSubscriptionsFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public final void run() {
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(flag);
        }
    }
}
