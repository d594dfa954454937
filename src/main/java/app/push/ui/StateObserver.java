package app.push.ui;

public final class StateObserver implements r.p.g0 {

    public final PushSubscriptionsFragment fragment;

    public StateObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override // r.p.g0
    public final void a(Object obj) {
        // Only Boolean.TRUE counts as set. The change is posted to run later on the UI thread.
        boolean flag = (Boolean) obj == Boolean.TRUE;
        fragment.contentView.post(new FlagChangedRunnable(fragment, flag));
    }
}
