/*
 * Queues a SubscriptionCompleteTask for the given subscription on the fragment's handler, so the
 * completion step runs later on that handler's thread instead of inside the current call.
 */
package app.push.ui;

import app.data.push.Subscription;

public final class PostSubscriptionRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final Subscription subscription;

    public PostSubscriptionRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, Subscription subscription) {
        this.fragment = pushSubscriptionsFragment;
        this.subscription = subscription;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        Subscription subscription = this.subscription;
        pushSubscriptionsFragment.handler.post(new SubscriptionCompleteTask(pushSubscriptionsFragment, subscription));
    }
}
