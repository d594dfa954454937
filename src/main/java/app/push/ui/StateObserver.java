/*
 * Observes a Boolean LiveData and posts a FlagChangedRunnable carrying the value to the fragment's
 * root view.
 */
package app.push.ui;

public final class StateObserver implements androidx.lifecycle.Observer {

    public final PushSubscriptionsFragment fragment;

    public StateObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // A null or false value both become false.
        boolean flag = (Boolean) obj == Boolean.TRUE;
        fragment.rootView.post(new FlagChangedRunnable(fragment, flag));
    }
}
