package app.push.ui;

import app.push.subscriptions.Item;

import java.util.List;

/**
 * Puts each new list into the commuter alarm section. PrimaryListObserver fills the single alarm
 * section.
 */
public final class SecondaryListObserver implements androidx.lifecycle.Observer<List<? extends Item>> {
    public final PushSubscriptionsFragment fragment;

    public SecondaryListObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override
    public final void onChanged(List<? extends Item> list) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        pushSubscriptionsFragment.setSectionItems(pushSubscriptionsFragment.commuterAlarmSection, list);
    }
}
