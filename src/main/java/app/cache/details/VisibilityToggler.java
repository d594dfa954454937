package app.cache.details;

import android.view.View;
import app.history.ui.PenaltyEditorViews;

/**
 * Flips the penalty editor between VISIBLE and GONE. INVISIBLE also counts as hidden and
 * becomes VISIBLE.
 */
public final class VisibilityToggler implements Runnable {
    public final ConnectionGroupNavigator planner;

    public VisibilityToggler(ConnectionGroupNavigator planner) {
        this.planner = planner;
    }

    @Override
    public final void run() {
        PenaltyEditorViews penaltyEditorViews = this.planner.penaltyEditorViews;
        if (penaltyEditorViews.penaltyEditorView.getVisibility() != View.VISIBLE) {
            penaltyEditorViews.penaltyEditorView.setVisibility(View.VISIBLE);
        } else {
            penaltyEditorViews.penaltyEditorView.setVisibility(View.GONE);
        }
    }
}
