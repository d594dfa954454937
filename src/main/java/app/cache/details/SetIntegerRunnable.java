package app.cache.details;

public final class SetIntegerRunnable implements Runnable {
    public final PlannerFragment fragment;
    public final Integer value;

    public SetIntegerRunnable(PlannerFragment plannerFragment, Integer num) {
        this.fragment = plannerFragment;
        this.value = num;
    }

    @Override
    public final void run() {
        // The value may be null; it is passed to setSelection unchanged.
        this.fragment.plannerState.setSelection(this.value);
    }
}
