package app.push.ui;

import r.p.g0;

public final class BooleanObserver implements g0 {
    public final PlannerFragment screen;

    public BooleanObserver(PlannerFragment plannerFragment) {
        this.screen = plannerFragment;
    }

    @Override // r.p.g0
    public final void a(Object o) {
        PlannerFragment screen = this.screen;
        // A null value counts as not refreshing. The state is applied through a uiHandler post.
        boolean refreshing = (Boolean) o == Boolean.TRUE;
        screen.uiHandler.post(new SetRefreshingTask(screen, refreshing));
    }
}
