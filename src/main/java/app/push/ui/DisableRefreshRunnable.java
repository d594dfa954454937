/*
 * Passes true to setRefreshEnabled, which disables the refresh menu item.
 */
package app.push.ui;

public final class DisableRefreshRunnable implements Runnable {
    public final PushCenterFragment fragment;

    @Override
    public final void run() {
        this.fragment.setRefreshEnabled(true);
    }

    public DisableRefreshRunnable(PushCenterFragment pushCenterFragment) {
        this.fragment = pushCenterFragment;
    }
}
