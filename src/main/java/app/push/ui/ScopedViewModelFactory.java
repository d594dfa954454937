/*
 * Turns each raw list entry into a ReminderItem for the subscriptions fragment, using the
 * fragment's context.
 */
package app.push.ui;

import androidx.fragment.app.Fragment;

import app.push.abo.AboRequestData;
import app.push.subscriptions.SubscriptionItem;
import app.push.subscriptions.ReminderItem;
import app.push.subscriptions.ItemFactory;

public final class ScopedViewModelFactory implements ItemFactory {
    public final PushSubscriptionsFragment fragment;

    public ScopedViewModelFactory(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override // app.push.subscriptions.ItemFactory
    public final SubscriptionItem create(Object obj) {
        Fragment fragment = this.fragment;
        // Every entry must be an AboRequestData, since any other type fails with
        // ClassCastException; requireContext throws if the fragment is detached.
        AboRequestData aboRequestData = (AboRequestData) obj;
        return new ReminderItem(fragment.requireContext(), aboRequestData);
    }
}
