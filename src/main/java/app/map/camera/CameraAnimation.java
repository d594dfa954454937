/*
 * Contract for turning a visible rectangle and view size into a map camera update, handed to a
 * callback.
 */
package app.map.camera;

import android.content.Context;

import de.talnolor.data.GeoRect;
import de.talnolor.maps.MapAnimationCallback;

public interface CameraAnimation {
    boolean isAnimated();

    void animate(Context context, GeoRect rect, int width, int height, CameraCallback cameraCallback);

    MapAnimationCallback getCallback();
}
