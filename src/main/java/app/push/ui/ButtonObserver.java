/*
 * Turns or keeps the single-alarm section of the subscriptions screen active, following a Boolean
 * LiveData.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

public final class ButtonObserver implements Observer {
    public final PushSubscriptionsFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        // Only Boolean.TRUE activates the section; null or false deactivates it.
        pushSubscriptionsFragment.setSectionActive(((Boolean) obj) == Boolean.TRUE, pushSubscriptionsFragment.singleAlarmSection);
    }

    public ButtonObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }
}
