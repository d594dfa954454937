package de.talnolor.maps.marker;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;

/**
 * A marker on the map, whichever map component draws it: a location (with its location params) or
 * a live map vehicle (with its journey params). A marker added more than once counts its adds and
 * is taken off the map when the last add is removed.
 */
public interface MapMarker {

    LocationParams getLocationParams();

    NearbyJourneyParams getJourneyParams();

    GeoPoint getPosition();

    void setPosition(GeoPoint position);

    String getTitle();

    void setTitle(String title);

    float getAlpha();

    void setAlpha(float alpha);

    float getRotation();

    void setRotation(float degrees);

    float getZIndex();

    void setZIndex(float zIndex);

    void setAnchor(float anchorX, float anchorY);

    void setIcon(Bitmap icon);

    void setIcon(int resourceId);

    /** The direction arrow drawn with the icon. */
    void setArrow(Bitmap arrow);

    boolean isDraggable();

    void setDraggable(boolean draggable);

    boolean isFlat();

    void setFlat(boolean flat);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isSelected();

    void setSelected(boolean selected, Context context);

    /** Whether the marker belongs to map data (shown by it) rather than added on its own. */
    boolean isInMapData();

    void setInMapData(boolean inMapData);

    int getHitCount();

    void addHitCount();

    void removeHitCount();

    /** Marks the marker to be drawn anew, taking what it drew off the map. */
    void markInvalid();

    /** Removes the marker through its map component. */
    void remove();

    LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer();

    void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer infoBelowDrawer);

    /** Shows the label below the marker with the given infos (flags of LiveMapMarkerInfoBelowDrawer). */
    void setAdditionalInfosBelowVisible(int infos, Context context);
}
