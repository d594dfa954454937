/*
 * Base for map markers that keeps every marker property in fields and mirrors it onto a Google
 * Maps Marker once one exists. Before addToMap, or after markInvalid, getters return the fields;
 * while a marker is attached, most getters read the live marker instead and setters write both.
 * addToMap builds the marker from the fields, first resolving the icon descriptor from a bitmap or
 * a resource id. Subclasses supply the journey and location parameters.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.utils.GraphicUtils;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public abstract class MarkerComponent implements MarkerHandle {

    /**
     * Supplies the Context used to load resource icons.
     */
    public final GoogleMapComponent mapComponent;
    public GeoPoint position;
    public float alpha = 1.0f;
    public float rotation = 0f;
    public String title = null;
    public boolean draggable = false;
    public boolean flat = true;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    /**
     * One of three icon sources, with iconResId 0 meaning no resource and iconDescriptor the form
     * handed to the map; each setIcon clears the other two so only the newest source counts.
     */
    public Bitmap icon;
    public int iconResId = 0;
    public BitmapDescriptor iconDescriptor = null;
    public boolean visible = true;
    public boolean selected;
    /**
     * Starts at 1 and changes by one per addHitCount or removeHitCount call.
     */
    public int hitCount = 1;
    /**
     * Null until addToMap runs or a marker is passed to the constructor, and reset to null by
     * markInvalid.
     */
    public Marker googleMarker;
    public boolean inMapData;
    public float zIndex = 0f;

    /**
     * A non-null marker passed here makes addToMap skip creation, and the getters read from it
     * right away.
     */
    public MarkerComponent(BitmapDescriptor iconDescriptor, Marker marker, GoogleMapComponent mapComponent, GeoPoint position, String title, boolean visible) {
        this.title = title;
        this.position = position;
        this.iconDescriptor = iconDescriptor;
        this.mapComponent = mapComponent;
        this.visible = visible;
        this.googleMarker = marker;
    }

    public void addToMap(GoogleMap googleMap) {
        // Create the icon descriptor from the bitmap or the resource if none is set yet
        if (icon != null && iconDescriptor == null) {
            // If both a bitmap and a resource id are set, the bitmap is used.
            this.iconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon);
        } else if (iconResId != 0 && iconDescriptor == null) {
            // The resource bitmap is loaded through GraphicUtils with the map component's Context.
            this.iconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(GraphicUtils.getBitmapOrNull(mapComponent.getContext(), iconResId));
        }
        // When a marker already exists no options are built, so repeated calls add no duplicate.
        if (googleMarker == null) {
            MarkerOptions opts = new MarkerOptions();
            // These getters return the fields because no marker exists yet at this point.
            opts.alpha(getAlpha());
            opts.anchor(anchorX, anchorY);
            opts.draggable(isDraggable());
            opts.flat(isFlat());
            opts.icon(iconDescriptor);
            // The info window is anchored at the horizontal center of the icon's top edge.
            opts.infoWindowAnchor(0.5f, 0f);
            // position must be non-null here, as its coordinates are read.
            opts.position(new LatLng(position.getLatitude(), position.getLongitude()));
            opts.rotation(getRotation());
            opts.title(getTitle());
            opts.zIndex(zIndex);
            opts.visible(isVisible());

            googleMarker = googleMap.addMarker(opts);
        }
    }

    @Override
    public void addHitCount() {
        hitCount++;
    }

    @Override
    public abstract NearbyJourneyParams getJourneyParams();

    @Override
    public abstract LocationParams getLocationParams();

    @Override
    public Marker getGoogleMarker() {
        return googleMarker;
    }

    @Override
    public float getAlpha() {
        // Once attached, the value comes from the marker rather than the field.
        if (googleMarker == null) {
            return alpha;
        }
        return googleMarker.getAlpha();
    }

    @Override
    public int getHitCount() {
        return hitCount;
    }

    @Override
    public GeoPoint getPosition() {
        // A new GeoPoint is built from the marker's LatLng on each call.
        return googleMarker == null ? position : new GeoPoint(googleMarker.getPosition().latitude, googleMarker.getPosition().longitude);
    }

    @Override
    public float getRotation() {
        return googleMarker == null ? rotation : googleMarker.getRotation();
    }

    @Override
    public String getTitle() {
        return googleMarker == null ? title : googleMarker.getTitle();
    }

    @Override
    public float getZIndex() {
        if (googleMarker == null) {
            return zIndex;
        }
        return googleMarker.getZIndex();
    }

    @Override
    public boolean isDraggable() {
        if (googleMarker == null) {
            return draggable;
        }
        return googleMarker.isDraggable();
    }

    @Override
    public boolean isFlat() {
        if (googleMarker == null) {
            return flat;
        }
        return googleMarker.isFlat();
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
        if (googleMarker == null) {
            return visible;
        }
        return googleMarker.isVisible();
    }

    @Override
    public void markInvalid() {
        // Clears the selection and drops the marker, so later getters fall back to the fields,
        // which the setters kept current, and a later addToMap builds a fresh marker from them.
        selected = false;
        if (googleMarker != null) {
            googleMarker.remove();
        }
        googleMarker = null;
    }

    @Override
    public void removeHitCount() {
        hitCount--;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (googleMarker != null) {
            googleMarker.setAlpha(alpha);
        }
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if (googleMarker != null) {
            googleMarker.setAnchor(anchorX, anchorY);
        }
    }

    @Override
    public void setArrow(Bitmap bitmap) {
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        if (googleMarker != null) {
            googleMarker.setDraggable(draggable);
        }
    }

    @Override
    public void setFlat(boolean flat) {
        this.flat = flat;
        if (googleMarker != null) {
            googleMarker.setFlat(flat);
        }
    }

    @Override
    public void setIcon(Bitmap icon) {
        // The resource id and old descriptor are cleared so that addToMap rebuilds the descriptor
        // from this bitmap.
        this.iconResId = 0;
        this.iconDescriptor = null;
        this.icon = icon;

        if (googleMarker != null) {
            // Without a marker the descriptor stays null and is built later in addToMap.
            this.iconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon);
            googleMarker.setIcon(iconDescriptor);
            // The stored anchor is set again together with the new icon.
            googleMarker.setAnchor(anchorX, anchorY);
        }
    }

    @Override
    public void setInMapData(boolean inMapData) {
        this.inMapData = inMapData;
    }

    @Override
    public void setPosition(GeoPoint pos) {
        this.position = pos;
        if (googleMarker != null) {
            // The coordinates are read from the field just assigned, so pos must be non-null when
            // a marker exists.
            googleMarker.setPosition(new LatLng(position.getLatitude(), position.getLongitude()));
        }
    }

    @Override
    public void setRotation(float r) {
        this.rotation = r;
        if (googleMarker != null) {
            googleMarker.setRotation(r);
        }
    }

    @Override
    public void setSelected(boolean selected, Context context) {
        // Only the flag is stored; the marker and the context are not touched.
        this.selected = selected;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        if (googleMarker != null) {
            googleMarker.setTitle(title);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (googleMarker != null) {
            googleMarker.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (googleMarker != null) {
            googleMarker.setZIndex(zIndex);
        }
    }

    @Override
    public void setIcon(final int iconResId) {
        this.icon = null;
        this.iconDescriptor = null;
        this.iconResId = iconResId;

        if (googleMarker != null) {
            // The bitmap is loaded through GraphicUtils on each call while a marker exists.
            this.iconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(GraphicUtils.getBitmapOrNull(mapComponent.getContext(), iconResId));
            googleMarker.setIcon(iconDescriptor);
            googleMarker.setAnchor(anchorX, anchorY);
        }
    }
}
