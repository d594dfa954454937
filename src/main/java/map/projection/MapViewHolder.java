package map.projection;

import de.talnolor.haconmap.view.MapView;

/**
 * What the map view shares with its component and camera events: the view itself and the map's
 * bearing (degrees; bearingChanged tells the view to turn the map to it on its next frame).
 */
public final class MapViewHolder {

    public final MapView mapView;
    public float bearing;
    public boolean bearingChanged;

    public MapViewHolder(MapView mapView) {
        this.mapView = mapView;
    }
}
