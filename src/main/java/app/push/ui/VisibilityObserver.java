package app.push.ui;

import android.view.View;

import r.p.g0;

public final class VisibilityObserver implements g0 {
    public final View view;

    public VisibilityObserver(View view) {
        this.view = view;
    }

    @Override // r.p.g0
    public final void a(Object o) {
        View view = this.view;
        Boolean visible = (Boolean) o;
        // Each emitted Boolean sets the view's visibility through PushCheckboxes.
        PushCheckboxes.updateVisibility(view, visible);
    }
}
