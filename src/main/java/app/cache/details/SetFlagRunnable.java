/*
 * When run, forwards the busy flag given at construction to triggerSearch on the request screen's
 * request actions.
 */
package app.cache.details;

public final class SetFlagRunnable implements Runnable {
    public final ConnectionRequestScreen fragment;
    public final boolean busy;

    public SetFlagRunnable(ConnectionRequestScreen plannerFragment, boolean busy) {
        this.fragment = plannerFragment;
        this.busy = busy;
    }

    @Override
    public final void run() {
        this.fragment.requestActions.triggerSearch(this.busy);
    }
}
