package app.push.ui;

import app.push.abo2.AboWithEvents;

import java.util.List;

/**
 * Puts each new list into the commuter alarm section. PrimaryListObserver fills the single alarm
 * section.
 */
public final class SecondaryListObserver implements androidx.lifecycle.Observer<List<AboWithEvents>> {
    public final PushSubscriptionsFragment fragment;

    public SecondaryListObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override
    public final void onChanged(List<AboWithEvents> list) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        pushSubscriptionsFragment.setSectionItems(pushSubscriptionsFragment.commuterAlarmSection, list);
    }
}
