/*
 * Map marker for one or more LocationParams: currentLocation supplies the position, title and base
 * z-index, and the optional locations list holds further entries. The icon shown comes from
 * whichever entry has the highest icon priority, recomputed by updateIcon after selection changes
 * and after removeLocation. Journey and info-below features return null or do nothing.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;
import de.talnolor.maps.utils.MapCoreUtilsKt;

import java.util.List;

public class LocationMarker extends MarkerComponent {

    public LocationParams currentLocation;
    public List<LocationParams> locations;

    public LocationMarker(LocationParams location, com.google.android.gms.maps.model.BitmapDescriptor icon, GoogleMapComponent mapComponent) {
        super(icon,null, mapComponent, location.getLocation().getPoint(), location.getTitle(), true);
        currentLocation = location;
        setZIndex(location.getZIndex());
    }

    @Override
    public LocationParams getLocationParams() {
        return currentLocation;
    }

    @Override
    public void remove() {
        mapComponent.removeMarker(currentLocation.getLocation());
    }

    /**
     * List removal matches by equals, but the current entry is matched by identity. When the
     * current entry is removed, the first remaining list entry takes its place; with an empty list
     * it stays.
     */
    public synchronized void removeLocation(Context context, final LocationParams locationParams) {
        if (locations != null) {
            locations.remove(locationParams);
            if (locationParams == currentLocation) {
                if (!locations.isEmpty()) {
                    currentLocation = locations.remove(0);
                }
            }
        }
        // The icon is refreshed only while hitCount is positive.
        if (hitCount > 0) {
            updateIcon(context);
        }
    }

    public final void updateIcon(Context context) {
        LocationParams highestZIndex = currentLocation;
        if (locations != null) {
            for (LocationParams param : locations) {
                // Using >= lets later entries win ties: current at priority 2 with list [A:2, B:1]
                // picks A.
                if (param.getIconPriority() >= highestZIndex.getIconPriority()) {
                    highestZIndex = param;
                }
            }
        }
        setAnchor(highestZIndex.getType().getAnchorX(context),
                highestZIndex.getType().getAnchorY(context));
        // Selected markers use the generated selected bitmap and keep the old icon if none is
        // produced. Otherwise a bitmap is preferred over a resource id, and resource 0 leaves the
        // icon as it is.
        if (selected) {
            Bitmap selectedLocationBitmap = MapCoreUtilsKt.createSelectedBitmap(context, highestZIndex);
            if (selectedLocationBitmap != null) {
                setIcon(selectedLocationBitmap);
            }
        } else if (highestZIndex.getBitmap() != null) {
            setIcon(highestZIndex.getBitmap());
        } else if (highestZIndex.getResource() != 0) {
            setIcon(highestZIndex.getResource());
        }
    }

    @Override
    public void setSelected(boolean selected, Context context) {
        this.selected = selected;
        if (selected) {
            updateIcon(context);
            setZIndex(getZIndex() + 487);
        } else {
            updateIcon(context);
            // Deselection restores currentLocation's z-index rather than subtracting 487.
            setZIndex(currentLocation.getZIndex());
        }
    }

    @Override
    public LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer() {
        return null;
    }

    @Override
    public NearbyJourneyParams getJourneyParams() {
        return null;
    }

    @Override
    public void setAdditionalInfosBelowVisible(int journeyCount, Context context) {
    }

    @Override
    public void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer infoBelowDrawer) {
    }
}
