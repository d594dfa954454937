package app.push.ui;

/**
 * Starts a manual refresh of the push center, with the refresh item disabled while it runs.
 */
public final class RefreshRunnable implements Runnable {
    public final PushCenterFragment fragment;

    @Override
    public final void run() {
        PushCenterFragment pushCenterFragment = this.fragment;
        int i = PushCenterFragment.DEFAULT_FLAG;
        // Passing true disables the refresh menu item before the request starts.
        pushCenterFragment.setRefreshEnabled(true);
        pushCenterFragment.viewModel.startRequest(pushCenterFragment.requireContext(), true);
    }

    public RefreshRunnable(PushCenterFragment pushCenterFragment) {
        this.fragment = pushCenterFragment;
    }
}
