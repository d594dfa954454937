/*
 * Draws the own position as a flat marker with an icon, tinted if a colour is given, centred on
 * the position and turned by the bearing. The base helper passes positions to onPositionChanged
 * and compass bearings to onBearingChanged. The marker is created on the first position and moved
 * on later ones. detach removes it, so a later attach starts with a new marker.
 */
package de.talnolor.googlemap.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.talnolor.data.GeoPoint;

/**
 * Shows the own position on the Google map with the given icon (tinted with the given colour, if
 * not 0), turned with the bearing: the positions' bearing, in ACTIVE_COMPASS mode the compass'.
 */
public class GoogleMapCustomLocationMarkerHelper extends GoogleMapMyLocationMarkerRotationHelper {

    private final Bitmap icon;
    private Marker marker;

    public GoogleMapCustomLocationMarkerHelper(Bitmap bitmap, int tintColor) {
        this.icon = tintColor != 0 ? tint(bitmap, tintColor) : bitmap;
    }

    private static Bitmap tint(Bitmap bitmap, int tintColor) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps the icon's alpha and replaces every colour with tintColor, so the shape
        // stays and only its colour changes.
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    @Override
    protected void onPositionChanged(GeoPoint point, int bearing) {
        // Positions that arrive before the map is set are dropped. The marker is then made on the
        // first position after that.
        if (googleMap == null) {
            return;
        }
        LatLng position = new LatLng(point.getLatitude(), point.getLongitude());
        if (marker == null) {
            // Anchor 0.5, 0.5 centres the icon on the position so rotation turns it about that
            // point. A flat marker turns with the map rather than the screen.
            marker = googleMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f).flat(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon)));
        } else {
            marker.setPosition(position);
        }
        // In ACTIVE_COMPASS mode the position's bearing is ignored and onBearingChanged sets the
        // rotation instead.
        if (marker != null && bearingUpdateMode == de.talnolor.maps.component.BearingUpdateMode.REGULAR) {
            marker.setRotation(bearing);
        }
    }

    @Override
    protected void onBearingChanged(float bearing) {
        if (marker != null) {
            marker.setRotation(bearing);
        }
    }

    @Override
    public void detach(GoogleMapComponent component) {
        super.detach(component);
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
