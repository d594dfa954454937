/*
 * Shows or hides the request screen's loading overlay from the departure flag of the request view
 * model.
 */
package app.dial.screen;

import androidx.lifecycle.Observer;

import android.view.View;

public final class VisibilityObserver implements Observer {
    public final DialRequestFragment fragment;

    public VisibilityObserver(DialRequestFragment dialRequestFragment) {
        this.fragment = dialRequestFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DialRequestFragment dialRequestFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        // Uses INVISIBLE rather than GONE, so the overlay keeps its place in the layout; null
        // counts as false and shows the overlay.
        dialRequestFragment.loadingOverlay.setVisibility((bool == null || !bool.booleanValue()) ? View.VISIBLE : View.INVISIBLE);
    }
}
