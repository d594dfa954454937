package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;

/**
 * Carries the owning component for the map listener interface it implements.
 */
public final class MapClickAdapter implements GoogleMap.OnPolygonClickListener {
    public final GoogleMapComponent owner;

    public MapClickAdapter(GoogleMapComponent owner) {
        this.owner = owner;
    }

    /** A tap on a polygon of a geometry shown on the map. */
    @Override
    public void onPolygonClick(Polygon polygon) {
        GoogleMapComponent.dispatchGeoFeatureClick(owner, polygon);
    }
}
