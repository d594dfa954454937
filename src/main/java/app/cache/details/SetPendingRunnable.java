package app.cache.details;

/**
 * Hands the combined planner to its request screen's search controller (its results then go to the
 * planner's result screen); nothing else is applied here.
 */
public final class SetPendingRunnable implements Runnable {
    public final ConnectionRequestScreen fragment;
    public final CombinedRequestResultFragment mode;

    public SetPendingRunnable(ConnectionRequestScreen plannerFragment, CombinedRequestResultFragment plannerMode) {
        this.fragment = plannerFragment;
        this.mode = plannerMode;
    }

    @Override
    public final void run() {
        this.fragment.requestActions.plannerFragment = this.mode;
    }
}
