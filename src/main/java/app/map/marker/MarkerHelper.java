package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;

import app.display.LocationIcons;

import de.talnolor.android.map.R;
import de.talnolor.data.Location;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.utils.GraphicUtils;

/**
 * The marker of the point picked on a map (by a tap, a long click or a drag): at most one, drawn
 * with the icon of the location found there; {@link #highlight} shows one marker as selected.
 */
public final class MarkerHelper {
    public final Context context;
    public final MapComponent mapComponent;
    public MapMarker marker;
    public Location markedLocation;
    public MapMarker highlighted;

    public MarkerHelper(Context context, MapComponent mapComponent) {
        this.context = context;
        this.mapComponent = mapComponent;
    }

    /** Replaces the picked point's marker by one at the location; null only removes it. */
    public MapMarker createMarker(Location location) {
        if (markedLocation != null) {
            mapComponent.removeMarker(markedLocation);
        }
        markedLocation = location;
        if (location == null) {
            return null;
        }
        int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
        Bitmap icon = GraphicUtils.scale(new LocationIcons(context, location).getMapBitmap(), size);
        return mapComponent.addMarker(new LocationParams(location, icon, LocationParamsType.NORMAL));
    }

    public void highlight(MapMarker marker) {
        if (highlighted != null) {
            highlighted.setSelected(false, context);
        }
        highlighted = marker;
        if (marker != null) {
            marker.setSelected(true, context);
        }
    }
}
