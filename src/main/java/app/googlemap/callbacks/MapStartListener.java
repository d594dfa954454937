package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;

/**
 * Carries the owning component for the map listener interface it implements.
 */
public final class MapStartListener implements GoogleMap.OnPolylineClickListener {
    public final GoogleMapComponent owner;

    public MapStartListener(GoogleMapComponent owner) {
        this.owner = owner;
    }

    /** A tap on a line of a geometry shown on the map. */
    @Override
    public void onPolylineClick(Polyline polyline) {
        GoogleMapComponent.dispatchGeoFeatureClickCompat(owner, polyline);
    }
}
