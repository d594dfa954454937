/*
 * Holds a map marker's state (position, title, icon, anchor, rotation, z-index, visibility) in
 * plain fields until addToMap creates an InfoWindowOverlay. After that, the setters write both the
 * field and the overlay, and the getters for position, rotation, title, z-index and visibility
 * read from the overlay. Setters that change drawn state end with component.invalidate() so the
 * map repaints. markInvalid drops the overlay, which returns those getters to the fields, and a
 * later addToMap builds a new overlay from them. Subclasses supply the journey or location
 * parameters and may replace addToMap to build a different overlay.
 */
package app.map.shape;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.overlay.InfoWindowOverlay;
import app.map.overlay.MapOverlay;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.MapMarker;

import java.util.Objects;

public abstract class BaseMarker implements MapObjectHandle, MapMarker {

    /**
     * Null until addToMap runs and again after markInvalid; while it is null, the fields below are
     * what the getters return.
     */
    public InfoWindowOverlay markerView;
    public GeoPoint position;
    public boolean selected;
    public float rotation = 0.f;
    public String title = null;
    public float anchorX = 0.5f, anchorY = 0.5f;
    public Bitmap icon = null;
    public boolean visible = true;
    public boolean inMapData;
    // hit counter, changed by addHitCount() and removeHitCount()
    public int hitCount = 1;
    /**
     * Receives invalidate() after each visible change and is never null-checked here, so it must
     * be set.
     */
    public final HaconMapComponent component;
    public float zIndex = 0;

    public BaseMarker(final Bitmap icon, final HaconMapComponent component, GeoPoint position, final String title, final boolean visible) {
        this.icon = icon;
        this.component = component;
        this.visible = visible;
        this.title = title;
        this.position = position;
    }

    @Override
    public MapOverlay getShape() {
        return markerView;
    }

    @Override
    public void addHitCount() {
        hitCount++;
    }

    /**
     * Builds the overlay only once, and a second call while one exists does nothing. The new
     * overlay takes the current anchor and z-index and is appended to the map view's marker list.
     */
    public void addToMap(final Context context, final MapView mapView) {
        if (markerView == null) {
            InfoWindowOverlay iw = new InfoWindowOverlay(context, markerView == null ? position : markerView.location, markerView == null ? title : markerView.text, this.icon);
            markerView = iw;
            markerView.setAnchor(anchorX, anchorY);
            markerView.zIndex = zIndex;
            mapView.overlayManager.markers.add(markerView);
        }
    }

    @Override
    public float getAlpha() {
        return 1;
    }

    @Override
    public int getHitCount() {
        return hitCount;
    }

    /**
     * Before addToMap this returns the stored field; afterwards it returns the overlay's location,
     * which setPosition keeps equal to the field.
     */
    @Override
    public GeoPoint getPosition() {
        if(markerView == null) {
            return position;
        } else {
            return markerView.location;
        }
    }

    @Override
    public float getRotation() {
        // After addToMap this reads the overlay's iconScale, the same field that setRotation
        // writes.
        if(markerView == null) {
            return rotation;
        } else {
            return markerView.iconScale;
        }
    }

    @Override
    public String getTitle() {
        if(markerView == null) {
            return title;
        } else {
            return markerView.text;
        }
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public float getZIndex() {
        if(markerView == null) {
            return zIndex;
        }
        return markerView.zIndex;
    }

    @Override
    public boolean isInMapData() {
        return inMapData;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isVisible() {
        if(markerView == null) {
            return visible;
        } else {
            return markerView.visible;
        }
    }

    @Override
    public void markInvalid() {
        if (markerView != null) {
            Objects.requireNonNull(markerView);
        }
        // Drops the reference so the getters fall back to the fields, which still hold the last
        // values set, and a later addToMap creates a fresh overlay.
        markerView = null;
    }

    @Override
    public void removeHitCount() {
        hitCount--;
    }

    @Override
    public void setAlpha(final float alpha) {
        // do nothing
    }

    @Override
    public void setAnchor(final float anchorX, final float anchorY) {
        // Stored even before addToMap, so an overlay built later picks up the anchor.
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if(markerView != null) {
            markerView.setAnchor(anchorX, anchorY);
        }
        component.invalidate();
    }

    @Override
    public void setArrow(final Bitmap icon) {
        // only supported by JourneyMarker
    }

    @Override
    public void setDraggable(final boolean draggable) {
        // do nothing
    }

    @Override
    public void setFlat(final boolean flat) {
        // do nothing
    }

    @Override
    public void setIcon(final int resourceId) {
        // do nothing
    }

    @Override
    public void setIcon(final Bitmap icon) {
        this.icon = icon;
        if(markerView != null) {
            markerView.icon = icon;
        }
        component.invalidate();
    }

    @Override
    public void setInMapData(final boolean inMapData) {
        this.inMapData = inMapData;
    }

    @Override
    public void setPosition(final GeoPoint position) {
        this.position = position;
        if(markerView != null) {
            markerView.location = position;
            // Also hands the overlay the result of getInfoBelowDrawer(), which is null for
            // LocationMarker and the current drawer for JourneyMarker.
            markerView.setInfoDrawer(getInfoBelowDrawer());
        }
        component.invalidate();
    }

    @Override
    public void setRotation(final float degrees) {
        this.rotation = degrees;
        if(markerView != null) {
            markerView.iconScale = degrees;
        }
        component.invalidate();
    }

    @Override
    public void setSelected(final boolean selected, final Context context) {
        // Only records the flag and requests no redraw; subclasses override this to change the
        // icon and z-index.
        this.selected = selected;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
        if(markerView != null) {
            markerView.text = title;
        }
        component.invalidate();
    }

    @Override
    public void setVisible(final boolean visible) {
        this.visible = visible;
        if(markerView != null) {
            markerView.visible = visible;
        }
        component.invalidate();
    }

    @Override
    public void setZIndex(final float zIndex) {
        this.zIndex = zIndex;
        if(markerView != null) {
            markerView.zIndex = zIndex;
        }
        component.invalidate();
    }

    @Override
    public abstract NearbyJourneyParams getJourneyParams();

    @Override
    public abstract LocationParams getLocationParams();

}
