package app.push.ui;

import androidx.lifecycle.Observer;

public final class BooleanObserver implements Observer {
    public final PlannerFragment screen;

    public BooleanObserver(PlannerFragment plannerFragment) {
        this.screen = plannerFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        PlannerFragment screen = this.screen;
        // A null value counts as not refreshing. The state is applied through a uiHandler post.
        boolean refreshing = (Boolean) o == Boolean.TRUE;
        screen.uiHandler.post(new SetRefreshingTask(screen, refreshing));
    }
}
