/*
 * Reacts to each camera event on the expandable map screen. It either fetches a location at the
 * new map center or tells the input layout that the move was ignored. A fetch needs all of these:
 * the view model reports expanded, its ignoreCameraEvent flag is off, the animator controller has
 * mode 2 and a state other than 1, no location is selected, the center marker is enabled, and the
 * camera moved beyond a small tolerance. The screen's lastGeoPoint and lastZoom hold the position
 * of the last fetch.
 */
package app.map.expand;

import app.coroutine.util.CoroutineUtils;

import datetime.AnimatorController;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.events.CameraEvent;

import androidx.lifecycle.Observer;

/**
 * Decides after a camera move whether a location should be fetched at the new map center.
 */
public final class CameraMoveObserver implements Observer {
    public final ExpandableMapScreen screen;

    public CameraMoveObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandableMapScreen expandableMapScreen = this.screen;
        CameraEvent cameraEvent = (CameraEvent) obj;
        boolean booleanValue = CoroutineUtils.toBoolean(expandableMapScreen.getViewModel().expanded.getValue());
        boolean fetchLocation = true;
        if (booleanValue && !expandableMapScreen.getViewModel().ignoreCameraEvent) {
            AnimatorController animatorController = expandableMapScreen.inputLayout.animatorController;
            if (animatorController.mode == 2 && animatorController.state != 1) {
                GeoPoint center = cameraEvent.getCenter();
                float zoom = cameraEvent.getZoom();
                GeoPoint geoPoint = expandableMapScreen.lastGeoPoint;
                if (geoPoint == null || center == null) {
                    fetchLocation = true;
                } else {
                    // The center counts as unchanged when both E6 coordinates differ by at most 1
                    // and zoom by at most 0.0001. For example, last (52000000, 13000000) at zoom
                    // 15 against (52000001, 13000000) at zoom 15.00005 gives no fetch.
                    if (((float) Math.abs(geoPoint.getLatitudeE6() - center.getLatitudeE6())) <= 1.0f && ((float) Math.abs(expandableMapScreen.lastGeoPoint.getLongitudeE6() - center.getLongitudeE6())) <= 1.0f && !(Math.abs(zoom - expandableMapScreen.lastZoom) > 0.0001)) {
                        fetchLocation = false;
                    }
                }
                if (!fetchLocation || expandableMapScreen.locationManager.selectedLocation != null || !expandableMapScreen.inputLayout.centerMarkerEnabled) {
                    fetchLocation = false;
                }
            } else {
                fetchLocation = false;
            }
        } else {
            fetchLocation = false;
        }
        // lastGeoPoint and lastZoom change only when a fetch is made, so small moves add up
        // against the last fetched point until they pass the tolerance.
        if (fetchLocation) {
            expandableMapScreen.lastGeoPoint = cameraEvent.getCenter();
            expandableMapScreen.lastZoom = cameraEvent.getZoom();
            expandableMapScreen.fetchLocationAt(expandableMapScreen.lastGeoPoint);
        } else {
            expandableMapScreen.inputLayout.onCameraMoveIgnored();
        }
        // The flag is cleared after every event, whatever the outcome, so setting it suppresses
        // only the next camera event.
        expandableMapScreen.getViewModel().ignoreCameraEvent = false;
    }
}
