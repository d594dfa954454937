/*
 * Holds a location list given at construction and loads it as map data. loadData copies that list
 * into the inherited locations and always leaves the inherited shapes empty.
 */
package app.map.overlay2;

import android.content.Context;

import app.map.MapDataListener;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.data.MapData;

import java.util.Vector;

/**
 * MapData holding a list of LocationParams
 */
public class LocationMapData extends MapData {

    public Vector<LocationParams> locationParams;

    public LocationMapData(Context context, Vector<LocationParams> param, MapDataListener listener) {
        super(context, listener);

        this.locationParams = param;
    }

    @Override
    public void loadData() {
        mapShapes = new Vector<>();
        if (locationParams != null) {
            // A new Vector is built from the list, so changes to locationParams after loading do
            // not change locations; a null list gives no locations.
            locations = new Vector<>(locationParams);
        } else {
            locations = new Vector<>();
        }
    }
}
