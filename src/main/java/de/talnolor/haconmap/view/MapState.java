package de.talnolor.haconmap.view;

/** How the map view shows the map: its rotation in degrees, clockwise. */
public final class MapState {
    public float rotation;
}
