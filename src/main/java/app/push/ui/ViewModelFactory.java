/*
 * Item factory for the subscriptions fragment that turns each AboWithEvents into a PushAboItem
 * built with the fragment's context.
 */
package app.push.ui;

import app.push.abo2.AboWithEvents;
import app.push.subscriptions.ItemFactory;
import app.push.subscriptions.PushAboItem;
import app.push.subscriptions.SubscriptionItem;

public final class ViewModelFactory implements ItemFactory {
    public final PushSubscriptionsFragment fragment;

    public ViewModelFactory(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override
    public final SubscriptionItem create(Object obj) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        // The cast fails for any other type; a null input reaches PushAboItem as null.
        AboWithEvents aboWithEvents = (AboWithEvents) obj;
        return new PushAboItem(pushSubscriptionsFragment.requireContext(), aboWithEvents == null ? null : aboWithEvents);
    }
}
