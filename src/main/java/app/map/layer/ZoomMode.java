/*
 * Four zoom modes, declared from NONE to ZOOM_ANIMATED.
 */
package app.map.layer;

public enum ZoomMode {
    NONE, ZOOM, ZOOM_FUNCTION, ZOOM_ANIMATED
}
