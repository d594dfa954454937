/*
 * Task that turns off refreshing on the push center fragment by calling setRefreshEnabled(false)
 * when run.
 */
package app.push.ui;

public final class HideProgressRunnable implements Runnable {
    public final PushCenterFragment fragment;

    public HideProgressRunnable(PushCenterFragment pushCenterFragment) {
        this.fragment = pushCenterFragment;
    }

    @Override
    public final void run() {
        this.fragment.setRefreshEnabled(false);
    }
}
