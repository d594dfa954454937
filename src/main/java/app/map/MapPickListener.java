package app.map;

import app.location.proxy.LocationSetter;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

/**
 * <p>Listener that forwards a location picked on the map to the callback of the expanding map.</p>
 */
public final class MapPickListener implements LocationSetter {

    public final ExpandingMap map;

    public MapPickListener(ExpandingMap map) {
        this.map = map;
    }

    @Override
    public final void setLocation(Location location, int locationType) {
        MapViewModel model = this.map.mapViewModel;
        // Settings commands are turned off on the map view model before the picked location is
        // passed on to the panel's callback.
        model.setSettingsCommandAllowed(false);
        map.callback.setLocation(location, locationType);
    }
}
