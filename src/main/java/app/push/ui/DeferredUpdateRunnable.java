/*
 * Defers a SubscriptionCompleteRunnable for the given subscription by posting it to the fragment's
 * root view, so it runs later from the view's message queue rather than inside this run.
 */
package app.push.ui;

import app.data.push.Subscription;

public final class DeferredUpdateRunnable implements Runnable {

    public final PushSubscriptionsFragment fragment;
    public final Subscription subscription;

    public DeferredUpdateRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, Subscription subscription) {
        this.fragment = pushSubscriptionsFragment;
        this.subscription = subscription;
    }

    @Override // java.lang.Runnable
    public final void run() {
        fragment.rootView.post(new SubscriptionCompleteRunnable(fragment, subscription));
    }
}
