/*
 * Location listener that forwards each selected or deselected location to a LocationSetter with
 * one of two zoom values: farZoom on selection, nearZoom on deselection.
 */
package app.map.connection;

import app.location.proxy.LocationSetter;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class StationSetterListener implements MapViewModel.LocationListener {

    public final LocationSetter stationSetter;

    public final int nearZoom;

    public final int farZoom;

    /**
     * Bits 2 and 4 of {@code defaultMask} select the defaults 100 and 200 for the zoom values.
     */
    public StationSetterListener(LocationSetter stationSetter, int nearZoom,
                                 int farZoom, int defaultMask) {
        Intrinsics.checkNotNullParameter(stationSetter, "stationSetter");

        // Example: the one-argument constructor passes mask 6, which sets both bits, so nearZoom
        // becomes 100 and farZoom 200 and the zeros it passes are ignored.
        int nearZoomValue = (defaultMask & 2) != 0 ? 100 : nearZoom;
        int farZoomValue = (defaultMask & 4) != 0 ? 200 : farZoom;
        this.stationSetter = stationSetter;
        this.nearZoom = nearZoomValue;
        this.farZoom = farZoomValue;
    }

    public StationSetterListener(LocationSetter stationSetter) {
        this(stationSetter, 0, 0, 6);
    }

    @Override
    public void onLocationSelected(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");

        stationSetter.setLocation(location, farZoom);
    }

    @Override
    public void onLocationDeselected(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");

        stationSetter.setLocation(location, nearZoom);
    }

}
