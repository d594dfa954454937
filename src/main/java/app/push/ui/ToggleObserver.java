package app.push.ui;

public final class ToggleObserver implements androidx.lifecycle.Observer {

    public final PushSubscriptionsFragment fragment;

    public ToggleObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Runs directly, not posted. Only Boolean.TRUE shows the region section, so null removes
        // it.
        fragment.setSectionActive((Boolean) obj == Boolean.TRUE, fragment.regionSection);
    }
}
