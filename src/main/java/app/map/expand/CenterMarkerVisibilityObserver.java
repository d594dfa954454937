/*
 * Shows the input layout's center marker when the delivered Boolean is true and hides it when
 * false, by passing the negated value to setHideCenterMarker.
 */
package app.map.expand;

import androidx.lifecycle.Observer;

/**
 * Hides or shows the center marker.
 */
public final class CenterMarkerVisibilityObserver implements Observer {
    public final ExpandableMapScreen screen;

    public CenterMarkerVisibilityObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        this.screen.inputLayout.setHideCenterMarker(!((Boolean) obj).booleanValue());
    }
}
