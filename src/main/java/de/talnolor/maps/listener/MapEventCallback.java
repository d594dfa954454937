package de.talnolor.maps.listener;

import app.data.push.GeoJsonFeature;

import de.talnolor.maps.events.CameraEvent;
import de.talnolor.maps.events.GeoEvent;
import de.talnolor.maps.events.JourneyGeoEvent;
import de.talnolor.maps.events.LocationGeoEvent;
import de.talnolor.maps.marker.MapMarker;

/**
 * What a map component tells the screen that shows it: the map is ready, the camera moved, and
 * taps on the map, its locations, vehicles and geometries.
 */
public interface MapEventCallback {

    void onMapReady();

    void onCameraChange(CameraEvent event);

    void onMapClicked(GeoEvent event);

    void onMapLongClicked(GeoEvent event);

    void onLocationClicked(LocationGeoEvent event);

    void onJourneyClicked(JourneyGeoEvent event);

    void onMapGeometryClicked(GeoJsonFeature geometry);

    /** A draggable marker was dropped at the event's position. */
    void onMarkerDragged(MapMarker marker, GeoEvent position);
}
