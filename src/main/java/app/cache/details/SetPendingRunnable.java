package app.cache.details;

/**
 * Only stores the mode as pending in the planner state; nothing else is applied here.
 */
public final class SetPendingRunnable implements Runnable {
    public final PlannerFragment fragment;
    public final PlannerMode mode;

    public SetPendingRunnable(PlannerFragment plannerFragment, PlannerMode plannerMode) {
        this.fragment = plannerFragment;
        this.mode = plannerMode;
    }

    @Override
    public final void run() {
        this.fragment.plannerState.pendingMode = this.mode;
    }
}
