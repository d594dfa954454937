/*
 * Turns list entries into subscription list items: create casts each incoming object to
 * AboWithEvents and wraps it in a PushAboItem built with the fragment's context.
 */
package app.push.ui;

import androidx.fragment.app.Fragment;

import app.push.abo2.AboWithEvents;
import app.push.subscriptions.ItemFactory;
import app.push.subscriptions.PushAboItem;
import app.push.subscriptions.SubscriptionItem;

public final class AboItemFactory implements ItemFactory {

    public final PushSubscriptionsFragment fragment;

    public AboItemFactory(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override
    public final SubscriptionItem create(Object obj) {
        Fragment owner = this.fragment;
        AboWithEvents abo = (AboWithEvents) obj;
        // requireContext throws if the fragment is not attached, so items can only be created
        // while it is.
        return new PushAboItem(owner.requireContext(), abo);
    }
}
