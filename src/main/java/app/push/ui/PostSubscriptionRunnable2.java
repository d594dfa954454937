/*
 * Defers opening the detail screen. When run, it posts an OpenDetailScreenRunnable for the stored
 * subscription to the fragment's handler, so the screen change happens in a later message on that
 * handler's queue rather than inside this run.
 */
package app.push.ui;

import app.data.push.Subscription;

public final class PostSubscriptionRunnable2 implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final Subscription subscription;

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        pushSubscriptionsFragment.handler.post(new OpenDetailScreenRunnable(pushSubscriptionsFragment, this.subscription));
    }

    public PostSubscriptionRunnable2(PushSubscriptionsFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }
}
