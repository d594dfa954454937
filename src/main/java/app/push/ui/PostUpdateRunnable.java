/*
 * Posts an OpenDetailsRunnable for the subscription to the fragment's root view, so the details
 * screen opens later from the view's message queue rather than inside this run.
 */
package app.push.ui;

import app.data.push.Subscription;

public final class PostUpdateRunnable implements Runnable {

    public final PushSubscriptionsFragment fragment;
    public final Subscription subscription;

    public PostUpdateRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, Subscription subscription) {
        this.fragment = pushSubscriptionsFragment;
        this.subscription = subscription;
    }

    @Override // java.lang.Runnable
    public final void run() {
        fragment.rootView.post(new OpenDetailsRunnable(fragment, subscription));
    }
}
