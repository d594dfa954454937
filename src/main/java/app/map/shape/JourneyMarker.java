/*
 * Marks a moving journey on the map. The start position is the journey's position at construction
 * time, the title is its name, and both the icon and a separate arrow bitmap feed a
 * TitledMarkerView overlay. Selection swaps the overlay's icon for a derived selected bitmap,
 * cached until deselection, and raises the z-index to a precomputed value. setZIndex records both
 * the base and the selected z-index, so later selection changes switch between them without losing
 * the base. Removal goes through the component, keyed by the journey.
 */
package app.map.shape;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.overlay.InfoWindowOverlay;
import app.map.overlay.TitledMarkerView;

import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;
import de.talnolor.maps.utils.MapCoreUtilsKt;

public class JourneyMarker extends BaseMarker {

    public LiveMapMarkerInfoBelowDrawer infoBelowDrawer;
    public Bitmap arrowBitmap = null;
    public float baseZIndex;
    public float selectedZIndex;
    public Bitmap selectedIcon;
    public final NearbyJourneyParams journeyParams;

    public JourneyMarker(NearbyJourneyParams journeyParams, Bitmap standardJourneyIcon, Bitmap standardJourneyIconArrow, final HaconMapComponent component) {
        // The position is a snapshot taken with System.currentTimeMillis() when the marker is
        // built.
        super(standardJourneyIcon, component, journeyParams.getJourney().getCurrentPos(System.currentTimeMillis(), null, true), journeyParams.getJourney().getName(), true);
        this.journeyParams = journeyParams;
        arrowBitmap = standardJourneyIconArrow;
        // Calls the overridden setZIndex, so baseZIndex and selectedZIndex are filled from the
        // start.
        setZIndex(journeyParams.getZIndex());
    }

    @Override
    public void addToMap(final Context context, final MapView mapView) {
        if (markerView == null) {
            InfoWindowOverlay iw = new TitledMarkerView(context, markerView == null ? position : markerView.location, markerView == null ? title : markerView.text, icon, arrowBitmap);
            markerView = iw;
            markerView.setAnchor(anchorX, anchorY);
            markerView.zIndex = zIndex;
            // Unlike the base version, this also copies visibility into the overlay.
            markerView.visible = visible;
            mapView.overlayManager.markers.add(markerView);
        }
    }

    @Override
    public NearbyJourneyParams getJourneyParams() {
        return journeyParams;
    }

    @Override
    public LocationParams getLocationParams() {
        return null;
    }

    @Override
    public void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer infoBelowDrawer) {
        this.infoBelowDrawer = infoBelowDrawer;
    }

    @Override
    public LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer() {
        return infoBelowDrawer;
    }

    @Override
    public void setAdditionalInfosBelowVisible(int additionalInfos, Context context) {
        infoBelowDrawer = LiveMapMarkerInfoBelowDrawer.getInstance(this, additionalInfos, context, infoBelowDrawer);
    }

    @Override
    public void setArrow(final Bitmap icon) {
        arrowBitmap = icon;
        if(markerView != null) {
            markerView.setIcon(icon);
        }
        component.invalidate();
    }

    @Override
    public void remove() {
        component.removeMarker(journeyParams.getJourney());
    }

    @Override
    public void setSelected(final boolean selected, final Context context) {
        // A marker without an overlay is never stored as selected, even when selected is true.
        final boolean newSelected = selected && markerView != null;
        if(markerView != null) {
            if (newSelected) {
                if(selectedIcon == null) {
                    // The selected bitmap is derived from the arrow and reused until deselection
                    // clears it.
                    selectedIcon = MapCoreUtilsKt.createSelectedLivemapBitmap(context, arrowBitmap);
                }
                markerView.setIcon(selectedIcon);
            } else {
                selectedIcon = null;
                markerView.setIcon(arrowBitmap);
            }
        }
        this.selected = newSelected;
        // super.setZIndex changes only the drawn z-index and keeps baseZIndex and selectedZIndex.
        // Calling the override here would turn the selected value into the new base.
        super.setZIndex(newSelected ? selectedZIndex : baseZIndex);
    }


    @Override
    public void setZIndex(final float zIndex) {
        baseZIndex = zIndex;
        // Example: a base of 10 gives 497, which setSelected applies while the marker is selected.
        selectedZIndex = zIndex + 487;
        this.zIndex = zIndex;
        if(markerView != null) {
            markerView.zIndex = zIndex;
        }
        component.invalidate();
    }
}
