/*
 * Declares the operations a map implementation offers to the rest of the code: its Fragment,
 * camera control (zoom, bounding boxes, padding, zoom limits, tilt, rotation, bearing), markers,
 * shapes, GeoJSON geometry, tile layers and MapData sets, and conversion between screen pixels and
 * GeoPoints. A caller hands in a Runnable through runWhenMapIsLoaded or checks isMapLoaded, and
 * registers one MapEventCallback through setMapCallback. The string constants name Bundle entries
 * for camera position and padding.
 */
package de.talnolor.maps.component;

import android.graphics.Point;

import androidx.fragment.app.Fragment;

import app.data.push.GeoJsonFeature;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.MapShape;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.listener.MapEventCallback;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.maps.pojo.MapMode;

import java.util.List;

public interface MapComponent {

    /**
     * Camera keys are built from the "campos" prefix, so BUNDLE_CAMPOS_ZOOM is "campos.zoom"; the
     * map-mode key ends in ".type", not ".mode".
     */
    String BUNDLE_CAMPOS = "campos";
    String BUNDLE_CAMPOS_LATITUDE = BUNDLE_CAMPOS + ".latitude";
    String BUNDLE_CAMPOS_LONGITUDE = BUNDLE_CAMPOS + ".longitude";
    String BUNDLE_CAMPOS_BOUNDS = BUNDLE_CAMPOS + ".bounds";
    String BUNDLE_CAMPOS_MAP_MODE = BUNDLE_CAMPOS + ".type";
    String BUNDLE_CAMPOS_TILT = BUNDLE_CAMPOS + ".tilt";
    String BUNDLE_CAMPOS_BEARING = BUNDLE_CAMPOS + ".bearing";
    String BUNDLE_CAMPOS_ZOOM = BUNDLE_CAMPOS + ".zoom";

    /**
     * Padding keys use a separate "padding." prefix, one key per side, matching the four arguments
     * of setPadding.
     */
    String BUNDLE_PADDING_LEFT = "padding.left";
    String BUNDLE_PADDING_TOP = "padding.top";
    String BUNDLE_PADDING_RIGHT = "padding.right";
    String BUNDLE_PADDING_BOTTOM = "padding.bottom";

    public Fragment getMapFragment();

    public void runWhenMapIsLoaded(Runnable runnable);

    boolean isMapLoaded();

    public void zoom(ZoomPositionBuilder positionBuilder);

    public void addMapGeometry(GeoJsonFeature geoJsonFeature);

    public void removeMapGeometry(GeoJsonFeature geoJsonFeature);

    public void setInitialBoundingBox(GeoRect box);

    public void setMaxBoundingBox(GeoRect box);

    public void setMapMode(MapMode mapMode);

    public MapMode getMapMode();

    public void resetViewport();

    public void setPadding(int left, int top, int right, int bottom);

    public boolean isTiltEnabled();

    public boolean isRotationEnabled();

    /**
     * Markers are added from parameter objects but removed by the Location or MatchingJourney they
     * show, not by the returned MapMarker.
     */
    public MapMarker addMarker(LocationParams locationParams);

    public MapMarker addMarker(NearbyJourneyParams locationParams);

    public boolean hasJourneyMarker(MapMarker mapMarker);

    public void setTiltEnabled(boolean mapTilt);

    public void removeMarker(Location location);

    public void removeMarker(MatchingJourney journey);

    public Point toPixels(GeoPoint gp, Point reuse);

    public void addShape(MapShape ls);

    public void removeShape(MapShape ls);

    public void clear();

    public List<Location> getAddedLocations();

    public void setAlternateMyLocationIcon(int defaultImageResource,
            int alternateImageResource);

    public void setMinZoomLevel(float minZoom);

    public void setMaxZoomLevel(float maxZoom);

    public void setIndoorEnabled(boolean enable);

    public boolean hasMapData(MapData mapData);

    public void addMapData(MapData mapData);

    public void removeMapData(MapData mapData);

    public void addLayer(TileUrlProvider urlProvider);

    public void updateLayer(TileUrlProvider urlProvider);

    public void removeLayer(TileUrlProvider urlProvider);

    public GeoRect getMaxBoundingBox();

    public void setMyLocationEnabled(boolean myLocationEnabled);

    public void setRotationEnabled(boolean rotationEnabled);

    public float getZoomLevel();

    public GeoPoint getCenter();

    /**
     * Converts in the opposite direction to toPixels, but takes float screen coordinates instead
     * of a Point.
     */
    public GeoPoint fromPixels(float x, float y);

    void setBearingUpdateMode(BearingUpdateMode bearingUpdateMode);


    public void setMapCallback(MapEventCallback callback);


}
