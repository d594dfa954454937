/*
 * Opens the connection details of a subscription from the push center.
 */
package app.push.ui;

import app.data.push.Subscription;
import app.notification.viewmodel.PushAboActions;

import java.util.Objects;

public final class ShowConnectionDetailsRunnable implements Runnable {
    public final PushCenterFragment fragment;
    public final Subscription subscription;

    @Override
    public final void run() {
        PushCenterFragment pushCenterFragment = this.fragment;
        Subscription subscription = this.subscription;
        Objects.requireNonNull(pushCenterFragment);
        // Passes null as the second argument to PushAboActions and opens the details using the
        // fragment's activity and view navigator.
        new PushAboActions(subscription, null).openDetails(pushCenterFragment.requireActivity(), pushCenterFragment.getViewNavigator());
    }

    public ShowConnectionDetailsRunnable(PushCenterFragment pushCenterFragment, Subscription subscription) {
        this.fragment = pushCenterFragment;
        this.subscription = subscription;
    }
}
