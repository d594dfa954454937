/*
 * Clears the map's flyout on every observed change by calling showFlyout with null on the view
 * model given at construction.
 */
package app.map.flyout;

import de.talnolor.map.viewmodel.MapViewModel;

import androidx.lifecycle.Observer;

public final class CameraEventObserver implements Observer {
    public final MapViewModel mapViewModel;

    public CameraEventObserver(MapViewModel mapViewModel) {
        this.mapViewModel = mapViewModel;
    }

    @Override
    public final void onChanged(Object t) {
        this.mapViewModel.showFlyout(null);
    }
}
