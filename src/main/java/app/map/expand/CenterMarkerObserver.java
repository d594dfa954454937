/*
 * Turns the view model's crosshair flag into the center-marker setting of the screen's input
 * layout; showMap registers it on showCrosshair.
 */
package app.map.expand;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.RequestScreenMapInputLayout;

public final class CenterMarkerObserver implements Observer<Boolean> {

    public final ExpandableMapScreen screen;

    public CenterMarkerObserver(ExpandableMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(final Boolean aBoolean) {
        ExpandableMapScreen screen = this.screen;
        RequestScreenMapInputLayout input = screen.inputLayout;
        // The layout takes a disable flag, so true shows the center marker and false hides it.
        input.setDisableCenterMarker(!aBoolean);
    }
}
