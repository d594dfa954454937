/*
 * Maps each Boolean from observed LiveData to one of two runnables posted to the push center
 * fragment's handler.
 */
package app.push.ui;

public final class NotificationStateObserver implements androidx.lifecycle.Observer {
    public final PushCenterFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PushCenterFragment pushCenterFragment = this.fragment;
        boolean z = true;
        // Only Boolean.TRUE, compared by reference, counts as true, so null and false take the
        // else branch.
        if (((Boolean) obj) != Boolean.TRUE) {
            z = false;
        }
        if (z) {
            // Each change posts one runnable: DisableRefreshRunnable for true and
            // HideProgressRunnable for anything else.
            pushCenterFragment.handler.post(new DisableRefreshRunnable(pushCenterFragment));
        } else {
            pushCenterFragment.handler.post(new HideProgressRunnable(pushCenterFragment));
        }
    }

    public NotificationStateObserver(PushCenterFragment fragment) {
        this.fragment = fragment;
    }
}
