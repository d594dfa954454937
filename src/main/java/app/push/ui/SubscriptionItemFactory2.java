/*
 * Wraps each object that the subscription list hands it as a PushAboItem, using the fragment's
 * context.
 */
package app.push.ui;

import app.push.abo2.AboWithEvents;
import app.push.subscriptions.ItemFactory;
import app.push.subscriptions.PushAboItem;
import app.push.subscriptions.SubscriptionItem;

public final class SubscriptionItemFactory2 implements ItemFactory {
    public final PushSubscriptionsFragment fragment;

    @Override
    public final SubscriptionItem create(Object obj) {
        // The input must be an AboWithEvents or the cast throws, and requireContext throws if the
        // fragment is detached.
        return new PushAboItem(this.fragment.requireContext(), (AboWithEvents) obj);
    }

    public SubscriptionItemFactory2(PushSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }
}
