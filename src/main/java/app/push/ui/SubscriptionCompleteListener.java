package app.push.ui;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;

/**
 * Result of the subscribe and interval screens that the push center opens: once a subscription is
 * saved, the list is loaded again.
 */
public final class SubscriptionCompleteListener implements BundleCallback {
    public final PushSubscriptionsFragment fragment;

    public SubscriptionCompleteListener(PushSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void deliver(String requestKey, Bundle result) {
        fragment.viewModel.update(false);
    }
}
