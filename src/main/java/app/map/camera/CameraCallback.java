/*
 * Receives the camera update that a CameraAnimation computes.
 */
package app.map.camera;

public interface CameraCallback {
    void onCameraUpdate(com.google.android.gms.maps.CameraUpdate cameraUpdate);
}
