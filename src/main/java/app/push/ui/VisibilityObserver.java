/*
 * Applies each Boolean emitted by a LiveData to the visibility of one view through
 * PushCheckboxes.updateVisibility.
 */
package app.push.ui;

import android.view.View;

import androidx.lifecycle.Observer;

public final class VisibilityObserver implements Observer {
    public final View view;

    public VisibilityObserver(View view) {
        this.view = view;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        View view = this.view;
        // The Boolean is passed on without unboxing, so null is handled by updateVisibility.
        Boolean visible = (Boolean) o;
        PushCheckboxes.updateVisibility(view, visible);
    }
}
