package app.core.map.engine.view;

/** Told when the map view's centre, zoom or rotation changed. */
public interface OnCameraChangeListener {
    void onCameraChange();
}
