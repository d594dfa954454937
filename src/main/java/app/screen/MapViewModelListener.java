/*
 * Forwards map selection and deselection events to the view model's secondary listener after
 * calling hide on the navigator twice. Both events follow the same steps, and when there is no
 * secondary listener only the two hides happen.
 */
package app.screen;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

import app.navigation.ViewNavigator;

public class MapViewModelListener implements MapViewModel.LocationListener {

    public final MapViewModel mapViewModel;
    public final ViewNavigator host;

    public MapViewModelListener(LocationSearchFragment locationSearchFragment, ViewNavigator host, MapViewModel mapViewModel) {

        this.host = host;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public void onLocationSelected(Location location) {

        host.hide();
        host.hide();
        // Read at each event, so a listener set after construction is still reached.
        MapViewModel.LocationListener listener = mapViewModel.secondaryLocationListener;
        if (listener != null) {
            listener.onLocationSelected(location);
        }
    }

    @Override
    public void onLocationDeselected(Location location) {

        host.hide();
        host.hide();
        MapViewModel.LocationListener listener = mapViewModel.secondaryLocationListener;
        if (listener != null) {
            listener.onLocationDeselected(location);
        }
    }
}
