package app.push.ui;

public final class ToggleObserver implements androidx.lifecycle.Observer {

    public final PushSubscriptionsFragment fragment;

    public ToggleObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Runs directly, not posted. Only Boolean.TRUE turns loading on, so null counts as not
        // loading.
        fragment.updateLoadingState((Boolean) obj == Boolean.TRUE, fragment.overview);
    }
}
