/*
 * Turns each Boolean from observed LiveData into the active state of the fragment's commuter alarm
 * section.
 */
package app.push.ui;

public final class ConnectionStateObserver implements androidx.lifecycle.Observer {
    public final PushSubscriptionsFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        // Compared by reference with Boolean.TRUE, so null and false both deactivate the section.
        pushSubscriptionsFragment.setSectionActive(((Boolean) obj) == Boolean.TRUE, pushSubscriptionsFragment.commuterAlarmSection);
    }

    public ConnectionStateObserver(PushSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }
}
