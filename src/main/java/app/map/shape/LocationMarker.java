/*
 * Marks a location that can be described by several LocationParams: params is the active one and
 * paramsList holds further candidates. refreshIcon picks the entry with the highest icon priority
 * and applies its anchor and icon, using a derived selected bitmap while the marker is selected.
 * setSelected refreshes the icon and sets the z-index from params' own value, raised while
 * selected. Stopover locations start hidden.
 */
package app.map.shape;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;
import de.talnolor.maps.utils.MapCoreUtilsKt;

import java.util.List;

public class LocationMarker extends BaseMarker {

    public LocationParams params;
    /**
     * May stay null; removeParams and refreshIcon then work with params alone.
     */
    public List<LocationParams> paramsList;

    public LocationMarker(LocationParams params, Bitmap icon, HaconMapComponent component) {
        super(icon, component, params.getLocation().getPoint(), params.getLocation().getName(),
                // stopover markers start invisible
                !(params.getType() == LocationParamsType.STOPOVER));
        this.params = params;
        setZIndex(params.getZIndex());
    }

    public synchronized void removeParams(Context context, LocationParams params) {
        if(paramsList != null) {
            paramsList.remove(params);
            // When the removed entry was the active one, the first remaining entry becomes active
            // and leaves the list. With an empty list, params stays unchanged.
            if(params == this.params && !paramsList.isEmpty()) {
                this.params = paramsList.remove(0);
            }
        }
        // The icon is refreshed only while hitCount is above zero.
        if(hitCount > 0) {
            refreshIcon(context);
        }
    }

    public final void refreshIcon(final Context context) {
        LocationParams bestLocationParams = params;
        if(paramsList != null) {
            for (final LocationParams loc: paramsList) {
                // With >=, later entries win ties. Example: params at priority 2 and list entries
                // at 2 and 1 choose the list entry at 2.
                if(loc.getIconPriority() >= bestLocationParams.getIconPriority()) {
                    bestLocationParams = loc;
                }
            }
        }
        setAnchor(
                bestLocationParams.getType().getAnchorX(context),
                bestLocationParams.getType().getAnchorY(context)
        );
        // Selection takes precedence over both bitmap and resource. With no bitmap and resource 0,
        // setIcon is not called at all.
        if(selected){
            setIcon(MapCoreUtilsKt.createSelectedBitmap(context, bestLocationParams));
        } else if(bestLocationParams.getBitmap() != null) {
            setIcon(bestLocationParams.getBitmap());
        } else if(bestLocationParams.getResource() != 0) {
            setIcon(bestLocationParams.getResource());
        }
    }

    @Override
    public NearbyJourneyParams getJourneyParams() {
        return null;
    }

    @Override
    public LocationParams getLocationParams() {
        return params;
    }

    @Override
    public void setAdditionalInfosBelowVisible(int additionalInfos, Context context) {
        // do nothing
    }

    @Override
    public void remove() {
        component.removeMarker(params.getLocation());
    }

    @Override
    public void setSelected(final boolean selected, final Context context) {
        this.selected = selected;
        if(selected) {
            // We have to get the icon of the highest priority LocationParams (not the initial one we got),
            // and replace the old one with the new one to show.
            refreshIcon(context);
            // Sets the z-index to params.getZIndex() plus 487. Deselection restores params.getZIndex()
            // instead of subtracting.
            setZIndex(params.getZIndex() + 487);
        } else {
            // Deselection also refreshes, so the normal icon replaces the selected bitmap.
            refreshIcon(context);
            setZIndex(params.getZIndex());
        }
    }
    @Override
    public LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer() {
        return null;
    }

    @Override
    public void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer infoBelowDrawer) {
        // do nothing
    }
}
