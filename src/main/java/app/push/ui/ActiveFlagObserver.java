/*
 * Passes the journey-alarm presence flag from the subscription list model to the fragment, which
 * then adds or removes its journey section.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

public final class ActiveFlagObserver implements Observer {

    public final PushSubscriptionsFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        // Only Boolean.TRUE shows the section; false or null removes it.
        pushSubscriptionsFragment.setSectionActive((Boolean) obj == Boolean.TRUE, pushSubscriptionsFragment.journeySection);
    }

    public ActiveFlagObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }
}
