/*
 * Passes the refreshing flag of the subscriptions screen to a runnable posted on that screen's
 * handler.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

public final class BooleanObserver implements Observer {
    public final PushSubscriptionsFragment screen;

    public BooleanObserver(PushSubscriptionsFragment plannerFragment) {
        this.screen = plannerFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        PushSubscriptionsFragment screen = this.screen;
        // Only the Boolean.TRUE instance counts as refreshing; null gives false rather than
        // throwing, since this compares references without unboxing.
        boolean refreshing = (Boolean) o == Boolean.TRUE;
        screen.handler.post(new SetRefreshingRunnable(screen, refreshing));
    }
}
