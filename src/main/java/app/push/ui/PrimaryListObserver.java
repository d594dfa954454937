/*
 * Feeds each new list of subscriptions with events into the fragment's single alarm section,
 * passing every change of the list to setSectionItems.
 */
package app.push.ui;

import app.push.abo2.AboWithEvents;

import java.util.List;

import androidx.lifecycle.Observer;

public final class PrimaryListObserver implements Observer<List<AboWithEvents>> {
    public final PushSubscriptionsFragment fragment;

    public PrimaryListObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override
    public final void onChanged(List<AboWithEvents> list) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        pushSubscriptionsFragment.setSectionItems(pushSubscriptionsFragment.singleAlarmSection, list);
    }
}
