/*
 * Item factory for the commuter alarm section: it wraps each subscription with its events in a
 * PushAboItem that uses the fragment's context.
 */
package app.push.ui;

import androidx.fragment.app.Fragment;

import app.push.abo2.AboWithEvents;
import app.push.subscriptions.ItemFactory;
import app.push.subscriptions.PushAboItem;
import app.push.subscriptions.SubscriptionItem;

public final class SubscriptionItemFactory implements ItemFactory {

    public final PushSubscriptionsFragment fragment;

    @Override
    public final SubscriptionItem create(Object obj) {
        Fragment fragment = this.fragment;
        // The cast requires AboWithEvents input, and requireContext throws IllegalStateException
        // when the fragment is not attached to a context.
        return new PushAboItem(fragment.requireContext(), (AboWithEvents) obj);
    }

    public SubscriptionItemFactory(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }
}
