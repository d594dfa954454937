/*
 * Camera event that centers the map on a fixed point, using bearing, tilt and zoom from a
 * ZoomPositionBuilder. animate ignores the rectangle and view size and reports one camera position
 * to the callback synchronously. The getters expose the same values to CameraEvent users. The
 * animated flag passed to CameraEvent comes from the builder at construction.
 */
package app.map.camera;

import android.content.Context;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.maps.MapAnimationCallback;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.events.CameraEvent;


public class CenterZoomEvent extends CameraEvent implements CameraAnimation {
    public GeoPoint center;
    public ZoomPositionBuilder positionBuilder;

    public CenterZoomEvent(GeoPoint center,
                           ZoomPositionBuilder positionBuilder) {
        super(positionBuilder.isAnimated());
        this.center = center;
        this.positionBuilder = positionBuilder;
    }

    @Override
    public void animate(Context context, GeoRect rect, int width, int height, CameraCallback callback) {
        LatLng loc = new LatLng(center.getLatitude(), center.getLongitude());
        com.google.android.gms.common.internal.Preconditions.checkNotNull(loc, "location must not be null.");
        float bearing = positionBuilder.getBearing() != null ? positionBuilder.getBearing() : 0f;
        float tilt = positionBuilder.getTilt() != null ? positionBuilder.getTilt() : 0f;
        // animate clamps a negative zoom to 0, while getZoom returns it unchanged: a builder zoom
        // of -2 gives 0 here but -2 from getZoom.
        float zoom = positionBuilder.getZoom() != null && positionBuilder.getZoom() >= 0 ? positionBuilder.getZoom() : 0f;
        callback.onCameraUpdate(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition(loc, zoom, tilt, bearing)));
    }

    @Override
    public MapAnimationCallback getCallback() {
        return positionBuilder.getCallback();
    }


    /**
     * The bearing, tilt and zoom getters turn missing builder values into 0.
     */
    @Override
    public float getBearing() {
        return positionBuilder.getBearing() != null ? positionBuilder.getBearing() : 0f;
    }

    @Override
    public GeoPoint[] getBounds() {
        return positionBuilder.getBounds();
    }

    @Override
    public GeoPoint getCenter() {
        return center;
    }


    @Override
    public float getTilt() {
        return positionBuilder.getTilt() != null ? positionBuilder.getTilt() : 0f;
    }

    @Override
    public float getZoom() {
        return positionBuilder.getZoom() != null ? positionBuilder.getZoom() : 0f;
    }
}
