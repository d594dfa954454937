package app.push.ui;

public final class FlagObserver implements r.p.g0 {

    public final PushSubscriptionsFragment fragment;

    public FlagObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }

    @Override // r.p.g0
    public final void a(Object obj) {
        // Only Boolean.TRUE counts as set; false and null both give false.
        boolean flag = (Boolean) obj == Boolean.TRUE;
        fragment.contentView.post(new FlagChangedRunnable(fragment, flag));
    }
}
