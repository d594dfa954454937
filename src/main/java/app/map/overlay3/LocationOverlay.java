/*
 * Manages two markers on a MapComponent: one for the selected location and one for the current
 * footwalk section. setFootwalkPosition creates the footwalk marker on the first non-null
 * position, moves it on later ones and removes it on null. selectLocation always removes the
 * previous selection's marker before adding one for the new location. The fields keep each marker
 * together with the Location used to remove it.
 */
package app.map.overlay3;

import android.content.Context;
import android.graphics.Bitmap;

import app.display.LocationIcons;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.utils.GraphicUtils;

/**
 * Shows the marker of the selected location and the marker of the current footwalk section on the map.
 */
public class LocationOverlay {

    public final Context context;
    public final MapComponent mapComponent;
    public final int markerSize;

    public MapMarker selectedMarker;

    public MapMarker selectedLabelMarker;

    public String selectedLocationId;
    public Location selectedLocation;

    public Location footwalkLocation;
    public MapMarker footwalkMarker;

    public LocationOverlay(Context context, MapComponent mapComponent) {
        this.context = context;
        this.mapComponent = mapComponent;

        // Size in pixels to which selected-location icons are scaled.
        markerSize = context.getResources().getDimensionPixelSize(de.talnolor.android.map.R.dimen.haf_map_marker_default_diameter);
    }

    public void setFootwalkPosition(GeoPoint position) {
        if (position != null) {
            if (footwalkMarker == null) {
                int footwalkMarkerSize = context.getResources()
                        .getDimensionPixelSize(de.talnolor.android.map.R.dimen.haf_map_marker_start_marker_diameter);

                // The dummy Location takes longitude before latitude, matching this constructor's
                // argument order.
                footwalkLocation = new Location("CURRENT_FOOTWALK_SECTION_DUMMY_LOCATION",
                        position.getLongitudeE6(), position.getLatitudeE6());
                // location type of the footwalk section dummy location
                footwalkLocation.setType(99);
                Bitmap footwalkMarkerIcon = GraphicUtils
                        .getScaledBitmapOrNull(context, de.talnolor.android.map.R.drawable.haf_prod_marker,
                                footwalkMarkerSize
                        );
                LocationParams footwalkLocationParams = new LocationParams(
                        footwalkLocation, footwalkMarkerIcon,
                        LocationParamsType.NORMAL
                );
                footwalkMarker = mapComponent.addMarker(footwalkLocationParams);
            } else {
                // An existing marker is moved rather than rebuilt, so frequent position updates
                // reuse one marker.
                footwalkMarker.setPosition(position);
            }
        } else if (footwalkMarker != null) {
            // The marker is removed through the dummy Location it was added with, and both
            // references are cleared so the next position creates a fresh marker.
            mapComponent.removeMarker(footwalkLocation);
            footwalkLocation = null;

            footwalkMarker = null;
        }
    }

    public MapMarker selectLocation(Location selected) {
        // check if old marker should be removed
        if (selectedMarker != null && selectedLocationId != null) {
            selectedMarker.setSelected(false, context);
            // The old marker is removed through a Location rebuilt from the stored id string,
            // since selectedLocationId is set on every add.
            mapComponent.removeMarker(Location.createLocation(selectedLocationId));
            selectedLocationId = null;
            selectedMarker = null;
            selectedLocation = null;
            this.selectedLabelMarker = null;
        }

        // check if a new marker is added to the map
        if (selected != null && !selected.getWasCurrentPosition()) {
            // create params and add marker
            Bitmap bitmap = new LocationIcons(context, selected).getMapBitmap();
            Bitmap scaledBitmap = GraphicUtils.scale(bitmap, markerSize);
            LocationParams params = new LocationParams(selected, scaledBitmap, LocationParamsType.NORMAL);
            selectedMarker = mapComponent.addMarker(params);
            selectedMarker.setSelected(true, context);
            selectedLocation = selected;
            selectedLocationId = selected.getLocationAsString();
        }

        // Returns the new marker, or null when selected is null or was the current position, since
        // such locations get no marker.
        return selectedMarker;
    }

}
