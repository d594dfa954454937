/*
 * Draws a moving journey as up to three Google Maps markers: the base icon from MarkerComponent,
 * an arrow marker showing the heading, and an info-below marker built from a
 * LiveMapMarkerInfoBelowDrawer. setRotation gives the arrow the raw heading and turns the other
 * two by the map bearing. addToMap must run before the arrow exists, and selection only takes
 * effect once it does. markInvalid drops both extra markers so that the next addToMap rebuilds the
 * arrow. dispose stops setPosition from moving the extra markers.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;
import de.talnolor.maps.utils.MapCoreUtilsKt;


import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Adds a second marker (arrowMarker) carrying the arrow, plus an optional info-below marker.
 * Both follow the base marker's position, visibility and z-index.
 */
public class NearbyJourneyMarker extends MarkerComponent {

    public Marker arrowMarker = null;

    public final NearbyJourneyParams journeyParams;
    public Bitmap arrowBitmap;

    public com.google.android.gms.maps.model.BitmapDescriptor arrowIcon;

    public LiveMapMarkerInfoBelowDrawer infoBelowDrawer;
    public Marker infoBelowMarker;
    /**
     * Level used while unselected; written only by setZIndex.
     */
    public float baseZIndex;
    /**
     * Map bearing read by the last setRotation that passed its early return; it also rotates a
     * newly created info-below marker.
     */
    public float mapBearing;
    /**
     * Heading returned by getRotation until the arrow marker exists.
     */
    private float arrowRotation;
    /**
     * Context of the last setSelected call, reused by setArrow to rebuild the highlighted arrow.
     */
    private Context selectedContext;
    /**
     * Level used while selected; written only by setZIndex.
     */
    public float selectedZIndex;
    /**
     * Set by dispose and checked in setPosition, both under a lock on this field.
     */
    public volatile Boolean disposed = false;


    public NearbyJourneyMarker(NearbyJourneyParams params, Bitmap icon, Bitmap arrowIcon, GoogleMapComponent mapComponent) {
        // The marker starts at the journey's position computed for the current time.
        super(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon), null, mapComponent,
                params.getJourney().getCurrentPos(System.currentTimeMillis(), null, true), params.getJourney().getName(), true);

        this.journeyParams = params;
        this.arrowBitmap = Bitmap.createBitmap(arrowIcon);
        this.arrowIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(this.arrowBitmap);
        this.setZIndex(params.getZIndex());
    }

    @Override
    public LocationParams getLocationParams() {
        return null;
    }

    @Override
    public NearbyJourneyParams getJourneyParams() {
        return journeyParams;
    }

    @Override
    public void addToMap(com.google.android.gms.maps.GoogleMap googleMap) {
        super.addToMap(googleMap);
        if (googleMarker != null) {
            // The base icon is reset to rotation 0; the arrow marker carries the heading.
            googleMarker.setRotation(0f);
        }
        MarkerOptions markerOptions = null;
        // Built only when absent, so repeated addToMap calls add no second arrow.
        if (arrowMarker == null) {
            markerOptions = new MarkerOptions();
            markerOptions.alpha(getAlpha());
            markerOptions.anchor(this.anchorX, this.anchorY);
            markerOptions.draggable(isDraggable());
            markerOptions.flat(isFlat());
            markerOptions.icon(arrowIcon);
            markerOptions.infoWindowAnchor(0.5f, 0f);
            markerOptions.position(new LatLng(position.getLatitude(), position.getLongitude()));
            // Before the arrow exists, getRotation returns the stored arrowRotation, so a heading
            // set earlier carries over.
            markerOptions.rotation(getRotation());
            markerOptions.title(getTitle());
            // arrow is drawn just below the journey icon
            markerOptions.zIndex(getZIndex() - 0.0003906250f);
            markerOptions.visible(isVisible());
            arrowMarker = googleMap.addMarker(markerOptions);
        }
    }

    public void dispose() {
        // Removes only the info-below marker; the arrow marker stays until markInvalid.
        synchronized (disposed) {
            disposed = true;
            if (infoBelowMarker != null) {
                infoBelowMarker.remove();
            }
            infoBelowMarker = null;
        }
    }

    @Override
    public LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer() {
        return infoBelowDrawer;
    }

    @Override
    public void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer infoBelowDrawer) {
        this.infoBelowDrawer = infoBelowDrawer;
    }

    @Override
    public float getRotation() {
        return arrowMarker == null ? arrowRotation : arrowMarker.getRotation();
    }

    @Override
    public void markInvalid() {
        super.markInvalid();
        if (arrowMarker != null) {
            arrowMarker.remove();
        }
        arrowMarker = null;
        if (infoBelowMarker != null) {
            infoBelowMarker.remove();
        }
        infoBelowMarker = null;
    }

    @Override
    public void remove() {
        mapComponent.removeMarker(journeyParams.getJourney());
    }

    @Override
    public void setAdditionalInfosBelowVisible(int journeyCount, Context context) {
        // The result replaces infoBelowDrawer; the info marker itself appears only on the next
        // position change.
        infoBelowDrawer = LiveMapMarkerInfoBelowDrawer.getInstance(this, journeyCount, context, infoBelowDrawer);
    }

    @Override
    public void setArrow(Bitmap arrowBitmap) {
        this.arrowBitmap = arrowBitmap;
        arrowIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(arrowBitmap);
        if (arrowMarker != null) {
            // While selected with a known context, the new arrow is shown highlighted at once;
            // otherwise the plain icon is used.
            arrowMarker.setIcon(selected && selectedContext != null
                    ? com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(MapCoreUtilsKt.createSelectedLivemapBitmap(selectedContext, arrowBitmap))
                    : arrowIcon);
        }
    }

    @Override
    public void setPosition(GeoPoint position) {
        // Compares against the marker actually on the map when there is one, so an unchanged
        // position skips every marker update.
        GeoPoint currentPos = googleMarker == null ? this.position : new GeoPoint(this.googleMarker.getPosition().latitude, this.googleMarker.getPosition().longitude);
        if (position.equals(currentPos)) {
            return;
        }

        super.setPosition(position);
        // After dispose only the base marker follows; the arrow and info markers stay where they
        // are.
        synchronized (disposed) {
            if (disposed) {
                return;
            }
        }
        if (arrowMarker != null) {
            arrowMarker.setPosition(new LatLng(position.getLatitude(), position.getLongitude()));
        }
        if (infoBelowDrawer != null) {
            // The anchor depends on the heading relative to the map plus 45, e.g. heading 90 on
            // map bearing 30 gives 105.
            float anchorYBelowTile = infoBelowDrawer.getAnchorYBelowMarker(getRotation() - mapComponent.getBearing() + 45);

            if (infoBelowMarker == null) {
                com.google.android.gms.maps.GoogleMap googleMap = mapComponent.getGoogleMap();
                // Passes true on creation and false on updates. A null bitmap or no map means no
                // marker this time, and another try on the next move.
                Bitmap bitmap = infoBelowDrawer.generateBitmap(true);
                if (bitmap != null && googleMap != null) {

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.alpha(getAlpha());
                    markerOptions.anchor(0.5f, anchorYBelowTile);
                    markerOptions.draggable(isDraggable());
                    markerOptions.flat(isFlat());
                    markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
                    markerOptions.infoWindowAnchor(0.5f, 0f);
                    markerOptions.position(new LatLng(position.getLatitude(), position.getLongitude()));
                    // -(360 - bearing) % 360 equals the bearing modulo 360, e.g. bearing 90 gives
                    // -270.
                    markerOptions.rotation(-(360 - mapBearing) % 360);
                    markerOptions.title(getTitle());
                    markerOptions.zIndex(getZIndex());
                    markerOptions.visible(isVisible());
                    infoBelowMarker = googleMap.addMarker(markerOptions);
                }

            } else {
                infoBelowMarker.setPosition(new LatLng(position.getLatitude(), position.getLongitude()));
                infoBelowMarker.setAnchor(0.5f, anchorYBelowTile);
                Bitmap markerBitmap = infoBelowDrawer.generateBitmap(false);
                if (markerBitmap != null) {
                    infoBelowMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(markerBitmap));
                }
            }
        }
        // Drops the info marker when the drawer is gone or has nothing to show.
        if (infoBelowMarker != null && (infoBelowDrawer == null || infoBelowDrawer.isEmpty())) {
            infoBelowMarker.remove();
            infoBelowMarker = null;
        }
    }

    @Override
    public void setRotation(float rotation) {
        // Skips only when both heading and map bearing are unchanged; without an arrow marker it
        // always proceeds.
        if (arrowMarker != null && (rotation == arrowMarker.getRotation())
                && (mapBearing == mapComponent.getBearing())) {
            return;
        }
        final float mapRotation = rotation;
        arrowRotation = rotation;
        mapBearing = mapComponent.getBearing();
        // The base icon turns with the map bearing, while the arrow gets the raw heading.
        super.setRotation(-(360 - mapBearing) % 360);
        if (arrowMarker != null) {
            arrowMarker.setRotation(mapRotation);
        }
        if (infoBelowMarker != null) {
            infoBelowMarker.setRotation(-(360 - mapBearing) % 360);
        }
    }

    @Override
    public void setSelected(boolean selected, Context context) {
        // Selection needs the arrow marker, so before addToMap any request resolves to unselected.
        boolean newSelectionState = selected && (arrowMarker != null);
        if (this.selected == newSelectionState) {
            return;
        }
        if (!newSelectionState) {
            if (arrowMarker != null) {
                arrowMarker.setIcon(arrowIcon);
            }
        } else {
            Bitmap bitmap = MapCoreUtilsKt.createSelectedLivemapBitmap(context, arrowBitmap);
            com.google.android.gms.maps.model.BitmapDescriptor selectedBitmap = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
            if (arrowMarker != null) {
                arrowMarker.setIcon(selectedBitmap);
            }
        }
        if (arrowMarker != null) {
            // After each icon swap the arrow takes the marker's current anchor.
            arrowMarker.setAnchor(this.anchorX, this.anchorY);
        }
        this.selected = newSelectionState;
        this.selectedContext = context;
        // Switches between the two levels precomputed by setZIndex.
        updateZIndex(newSelectionState ? selectedZIndex : baseZIndex);
    }

    /**
     * Applies a level to the base and info markers and places the arrow just below it; baseZIndex
     * and selectedZIndex are left untouched.
     */
    public final void updateZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (googleMarker != null) {
            googleMarker.setZIndex(zIndex);
        }
        if (arrowMarker != null) {
            arrowMarker.setZIndex(getZIndex() - 0.0003906250f);
        }
        if (infoBelowMarker != null) {
            infoBelowMarker.setZIndex(getZIndex());
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Skips when unchanged; otherwise the change reaches every existing marker.
        if (visible == this.isVisible()) {
            return;
        }
        this.visible = visible;
        if (googleMarker != null) {
            googleMarker.setVisible(visible);
        }
        if (arrowMarker != null) {
            arrowMarker.setVisible(visible);
        }
        if (infoBelowMarker != null) {
            infoBelowMarker.setVisible(visible);
        }
    }

    /**
     * An equal value returns early only once the selected level is set for it. The selected level
     * is always 487 above the base.
     */
    @Override
    public void setZIndex(float zIndex) {
        if (zIndex == getZIndex() && selectedZIndex == zIndex + 487) {
            return;
        }
        this.baseZIndex = zIndex;
        this.selectedZIndex = zIndex + 487;
        // The base level is applied even while the marker is selected.
        updateZIndex(zIndex);
    }
}
