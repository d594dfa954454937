/*
 * Implements MapComponent as a Fragment around a custom MapView, keeping track of the markers,
 * shapes, tile layers and GeoJSON overlays it puts on the view. Until MapReadyListener sees the
 * first layout and calls setUpMap, location and journey markers, shapes and tile providers wait in
 * the delayed maps and camera moves wait in cameraEvent. setUpMap then builds them onto the view
 * and moves them into the added maps, while later calls add straight to the view and call
 * invalidate. Camera moves are posted to a main-looper handler, and onPause saves the camera into
 * a Bundle that onResume or setUpMap replays.
 */
package de.talnolor.haconmap.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.data.push.GeoJsonFeature;
import app.connection.json.ConnectionJson;
import app.map.camera.CenterZoomEvent;
import map.camera.FitBoundsEvent;
import map.camera.ZoomPositionEvent;
import app.map.overlay.GeoJsonOverlay;
import app.core.map.engine.overlay.LocationOverlayBase;
import app.map.overlay.MapOverlay;
import app.core.map.engine.overlay.MyLocationOverlay;
import app.map.overlay.PolylineView;
import app.map.overlay.RepaintTask;
import app.core.map.engine.tiles.TileLoader;
import app.core.map.engine.tiles.TileSourceOptions;
import app.core.map.engine.tiles.source.TileOverlaySource;
import map.projection.MapViewHolder;
import map.projection.MercatorProjection;
import app.core.map.engine.view.OnCameraChangeListener;
import app.core.map.engine.view.OnMapClickListener;
import app.core.map.engine.view.OnMapLongClickListener;
import app.core.map.engine.view.OnMarkerClickListener;
import app.map.shape.BaseMarker;
import app.map.shape.CircleMapWrapper;
import app.map.shape.CircleShape;
import app.map.shape.JourneyMarker;
import app.map.shape.LocationMarker;
import app.map.shape.MapObjectHandle;
import app.map.shape.ShapeOverlay;
import app.map.shape.ShapeOverlayAdapter;
import app.map.shape.ShapeWrapperBase;
import map.task.RefreshTask;
import app.map.overlay2.RouteMapLayer;
import app.map.overlay2.StopOverlay;
import app.map.offset.OffsetGenerator;
import app.display.FragmentRegistry;
import com.google.gson.internal.Primitives;
import app.util.StringUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.request.CancelableTask;
import de.talnolor.haconmap.R;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.MapCircle;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.MapShape;
import de.talnolor.maps.MapType;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.component.BearingUpdateMode;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.events.JourneyGeoEvent;
import de.talnolor.maps.events.LocationGeoEvent;
import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.maps.listener.MapEventCallback;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.GraphicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Haconmap based {@link MapComponent}.
 * Responsible for the communication with haconmap.
 */
public class HaconMapComponent extends Fragment implements MapComponent {

    public static final int DEFAULT_FLAGS = 0;
    private final MapConfiguration configuration;
    private final Context context;
    /**
     * Null until onCreateView creates the view and again after the cleanup posted by onDestroy.
     * Most methods branch on it to choose between queueing work in a delayed map and applying it
     * to the view at once.
     */
    public MapView mapView;
    private MapMode mapMode;
    private MapReadyListener mapReadyCallback;
    /**
     * Receives the click and camera events produced by the inner listener classes.
     * MapReadyListener holds its own copy, which setMapCallback keeps in step with this field.
     */
    public MapEventCallback callback;
    /**
     * Created lazily in setUpMap and reused by later setups. onStart, onStop, clear and
     * setBearingUpdateMode act on it only after it exists; setBearingUpdateMode throws when it is
     * still null.
     */
    private LocationOverlayBase myLocationOverlay;
    /**
     * The pending last-known-location lookup started by zoom for a current-position zoom. It is
     * cancelled when a new lookup starts or when a zoom that is not for the current position runs.
     */
    private CancelableTask lastLocationTask;

    /**
     * Set in setUpMap and reset in the block that onDestroy posts. moveCamera applies a move at
     * once only while this is true and a view exists; otherwise the move is parked in cameraEvent.
     */
    private volatile boolean isMapInitialized;
    /**
     * The view's helper that holds the bearing. The bearing is stored with the opposite sign to
     * the public API: applyCameraEvent stores -event.getBearing(), while getCameraParameters and
     * CameraChangeListener report -bearing.
     */
    private MapViewHolder mapHelper;

    /**
     * Turns the z-index of each MapLine into a draw offset; removeShapeFromDelayedMap takes a
     * removed shape's z-index out of usedOffsets again.
     */
    private final OffsetGenerator zIndexTranslator = new OffsetGenerator(1000f);

    /**
     * A separate generator for GeoJSON overlays, so their offsets are handed out independently of
     * the line offsets.
     */
    private final OffsetGenerator geometriesZIndexTranslator = new OffsetGenerator(500f);
    /**
     * Camera state captured by onPause. onResume and setUpMap replay it only when no explicit
     * cameraEvent is pending.
     */
    private Bundle cameraPosition;

    /**
     * Never set to true: setTiltEnabled always stores false, so isTiltEnabled reports false.
     */
    private boolean isTiltGestureEnabled = false;
    private boolean isRotationGestureEnabled = false;

    /**
     * Read by setUpMap, onStart and onStop; setMyLocationEnabled only stores it, so a change takes
     * effect at the next setup, start or stop.
     */
    private boolean isMyLocationEnabled = true;
    /**
     * A camera move that could not be applied yet because the fragment was not added or the map
     * was not initialized. It takes precedence over cameraPosition and is cleared once
     * applyCameraEvent has applied it to a live view.
     */
    private ZoomPositionEvent cameraEvent;
    /**
     * Set by onMapLoaded and reset by onDestroy; runWhenMapIsLoaded reads it while holding the
     * mapLoadedRunnables lock.
     */
    private boolean mapLoaded;
    /**
     * maxBoundingBox is the area adjustBounds keeps the map center inside and the rectangle that
     * current-position zooms fall back to; initialBoundingBox, when set, is the rectangle
     * adjustBounds zooms to instead.
     */
    private GeoRect maxBoundingBox;
    private GeoRect initialBoundingBox;

    /**
     * Kept even while there is no view, so getCameraParameters can save the padding and
     * setCameraParameters can restore it.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Keyed by buildLocationID. A location ID is looked up in both the added and the delayed map,
     * and addMarker reuses whichever marker it finds there, raising its hitCount instead of
     * creating a second marker.
     */
    private final Map<String, BaseMarker> addedMarkerMapLocations = new HashMap<>();
    private final Map<String, BaseMarker> delayedMarkerMapLocations = new HashMap<>();

    /**
     * Keyed by the journey name followed by its handle key; these markers carry no hit count.
     */
    private final Map<String, BaseMarker> addedMarkerMapJourneys = new HashMap<>();
    private final Map<String, BaseMarker> delayedMarkerMapJourneys = new HashMap<>();

    /**
     * Keyed by the MapShape itself, so MapShape's equals and hashCode decide what counts as a
     * duplicate in addShape.
     */
    private final Map<MapShape, ShapeWrapperBase> addedMapObjects = new HashMap<>();
    private final Map<MapShape, ShapeWrapperBase> delayedMapObjects = new HashMap<>();

    /**
     * Holds the copy of each MapData's locations made in addMapData, so removeMapData removes
     * exactly the params that were added, even if the MapData changed meanwhile.
     */
    private final Map<MapData, List<LocationParams>> addedMapDataLocations = new HashMap<>();
    /**
     * Only filled for MapData that had at least one shape.
     */
    private final Map<MapData, List<MapShape>> addedMapDataLines = new HashMap<>();

    /**
     * A list rather than a set; addLayer checks contains before adding, so a provider is queued
     * once.
     */
    private final List<TileUrlProvider> delayedTileOverlayMap = new LinkedList<>();
    private final Map<TileUrlProvider, RepaintTask> addedTileOverlayMap = new HashMap<>();

    /**
     * No delayed variant exists, because addMapGeometry refuses to run without a view.
     */
    private final Map<GeoJsonFeature, GeoJsonOverlay> addedGeometryOverlays = new HashMap<>();

    /**
     * Work queued by runWhenMapIsLoaded before the map is loaded; the list itself is the lock for
     * reading and draining it.
     */
    private final List<Runnable> mapLoadedRunnables = new ArrayList<>();
    private final Handler mapHandler;

    /**
     * The context and configuration come in through the constructor. The handler is bound to the
     * main looper, so camera moves and load callbacks posted to it run on the UI thread whatever
     * thread posts them.
     */
    public HaconMapComponent(Context context, @NonNull MapConfiguration configuration) {
        mapHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.configuration = configuration;

        // acquires the registry lock once
        synchronized (FragmentRegistry.getInstance()) {
        }
    }

    /**
     * Attaches another LocationParams to a marker that already exists for the same location ID.
     * The lazily created paramsList is guarded by locking the marker itself. Any exception,
     * including a failed cast when the marker is not a LocationMarker, is caught and ignored. A
     * null params does nothing.
     */
    private void addMoreLocationParams(LocationParams params, BaseMarker marker) {
        if (params != null) {
            try {
                LocationMarker locationMarker = (LocationMarker) marker;
                Context ctx = context;
                synchronized (locationMarker) {
                    if (locationMarker.paramsList == null) {
                        locationMarker.paramsList = new LinkedList<>();
                    }

                    locationMarker.paramsList.add(params);

                    // addMarker raises hitCount before calling this method, so the icon is redrawn
                    // for repeat additions whose count has become positive.
                    if (locationMarker.hitCount > 0) {
                        // update icon
                        locationMarker.refreshIcon(ctx);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs once the map is loaded, queued by setMaxBoundingBox. When the center is outside
     * maxBoundingBox it animates a zoom to the initial box if one was set, else to the maximum
     * box; zoom fits the points of the array as a rectangle when there is more than one.
     */
    private void adjustBounds() {

        if (mapView == null || GeoUtils.isPointInRect(mapView.getMapCenter(), maxBoundingBox)) {
            // no map or center is inside the bounds
            return;
        }

        GeoRect targetRect = initialBoundingBox == null ? maxBoundingBox : initialBoundingBox;

        zoom(new ZoomPositionBuilder().setBounds(targetRect.toArray()).setIsAnimated(true));
    }

    /**
     * The ID is the location's own key, or its name when createKey returns null, followed by the
     * location's canonical class name. Two locations of different classes with the same key
     * therefore get different IDs and separate markers.
     */
    @NonNull
    private String buildLocationID(@NonNull Location location) {
        StringBuilder locationKey = new StringBuilder();

        String key = location.createKey();
        if (key == null) {
            key = location.getName();
        }

        // compute currentKey
        locationKey.append(StringUtils.newBuilder(key));

        // append locationType, because even 'equal' locations are different use-cases of the
        // computed key
        locationKey.append(location.getClass().getCanonicalName());

        return locationKey.toString();
    }

    /**
     * Clamps the zoom range to the overlap of the view's range and the provider's range: a view
     * limited to 3–19 with a provider limited to 5–22 yields 5–19. Filesystem and ZIP sources are
     * added before download unless the provider is online-only. reload(null) starts loading at
     * once. It needs a non-null mapView and mapHelper.
     */
    private RepaintTask createTilesOverlay(TileUrlProvider tileUrlProvider) {

        TileOverlaySource source = new TileOverlaySource(context,
                tileUrlProvider, Math.max(mapView.getMinZoomLevel(), tileUrlProvider.getMinZoomlevel()),
                Math.min(mapView.getMaxZoomLevel(), tileUrlProvider.getMaxZoomlevel()));

        TileLoader loader = new TileLoader(context, source, mapView);
        if (!tileUrlProvider.isOnlyOnline()) {
            loader.addSource(TileSourceOptions.Mode.FILESYSTEM);
            loader.addSource(TileSourceOptions.Mode.ZIPFILE);
        }
        loader.addSource(TileSourceOptions.Mode.DOWNLOAD);

        RepaintTask overlay = new RepaintTask(loader, mapHelper);
        overlay.reload(null);

        return overlay;
    }

    /**
     * A linear scan over the journey markers that compares each markerView with equals and returns
     * the journey of the first match, or null.
     */
    @Nullable
    public final MatchingJourney findJourneyToOverlay(MapOverlay mapOverlay) {
        for (BaseMarker baseMarker : this.addedMarkerMapJourneys.values()) {
            if (baseMarker.markerView != null && baseMarker.markerView.equals(mapOverlay)
                    && baseMarker.getJourneyParams() != null) {
                return baseMarker.getJourneyParams().getJourney();
            }
        }

        return null;
    }

    /**
     * Returns the params of the first location marker whose view equals the overlay, or null when
     * none matches.
     */
    @Nullable
    public final LocationParams findLocationParamsToOverlay(MapOverlay mapOverlay) {
        for (BaseMarker baseMarker : this.addedMarkerMapLocations.values()) {
            if (baseMarker.markerView != null && baseMarker.markerView.equals(mapOverlay)) {
                return baseMarker.getLocationParams();
            }
        }

        return null;
    }

    /**
     * Like findLocationParamsToOverlay, but also skips markers without params and returns only the
     * Location; MarkerClickListener uses it.
     */
    @Nullable
    private Location findLocationToOverlay(MapOverlay mapOverlay) {
        for (BaseMarker baseMarker : this.addedMarkerMapLocations.values()) {
            if (baseMarker.markerView != null && baseMarker.markerView.equals(mapOverlay)
                    && baseMarker.getLocationParams() != null) {
                return baseMarker.getLocationParams().getLocation();
            }
        }

        return null;
    }

    /**
     * Retrieves the bounding box of the current screen visualization
     *
     * @return an array of two geopoints, or null.
     */
    @Nullable
    public final GeoPoint[] getBounds() {
        // No view yields null; callers such as setCameraParameters pass that null straight into
        // setBounds.
        if ( mapView == null ) {
            return null;
        }
        // TOP LEFT
        try {
            // The four screen corners are projected separately, because with a rotated map they no
            // longer lie on the same latitudes and longitudes.
            MercatorProjection proj = (MercatorProjection) mapView.projection;
            GeoPoint topLeft = proj.screenToGeo(0, 0);
            // TOP RIGHT
            GeoPoint topRight = proj.screenToGeo(mapView.getWidth(), 0);
            // BOTTOM RIGHT
            GeoPoint btmRight = proj.screenToGeo(mapView.getWidth(), mapView.getHeight());
            // BOTTOM LEFT
            GeoPoint btmleft = proj.screenToGeo(0, mapView.getHeight());

            if ( topLeft == null || topRight == null || btmRight == null || btmleft == null) {
                return null;
            }

            // The min and max over all four corners give the smallest lat/lon rectangle around the
            // rotated screen: corner latitudes 52.1, 52.3, 52.2 and 52.0 give 52.0 and 52.3.
            double boundMinLat = Math.min(Math.min(Math.min(topLeft.getLatitude(), topRight.getLatitude()), btmRight.getLatitude()), btmleft.getLatitude());
            double boundMaxLat = Math.max(Math.max(Math.max(topLeft.getLatitude(), topRight.getLatitude()), btmRight.getLatitude()), btmleft.getLatitude());
            double boundMinLon = Math.min(Math.min(Math.min(topLeft.getLongitude(), topRight.getLongitude()), btmRight.getLongitude()), btmleft.getLongitude());
            double boundMaxLon = Math.max(Math.max(Math.max(topLeft.getLongitude(), topRight.getLongitude()), btmRight.getLongitude()), btmleft.getLongitude());

            // Element 0 holds the minimum latitude and longitude and element 1 the maximum. A
            // corner that cannot be projected, or any exception, gives null instead.
            return new GeoPoint[] { new GeoPoint(boundMinLat, boundMinLon),
                    new GeoPoint(boundMaxLat, boundMaxLon) };
        } catch (Exception ex ) {
            return null;
        }
    }

    /**
     * Returns an empty Bundle when the view, its center, the helper or the map mode is missing;
     * onPause relies on that emptiness to keep the previously saved state.
     */
    private Bundle getCameraParameters() {
        Bundle result = new Bundle();

        if (mapView == null) {
            return result;
        }
        GeoPoint center = mapView.getMapCenter();
        if (center == null || mapHelper == null || mapMode == null) {
            return result;
        }

        // A pending cameraEvent is preferred over the live view, so a move that was requested but
        // not yet applied is what gets saved.
        result.putDouble("campos.latitude", cameraEvent != null ? cameraEvent.center.getLatitude() : center.getLatitude());
        result.putDouble("campos.longitude", cameraEvent != null ? cameraEvent.center.getLongitude() : center.getLongitude());
        result.putFloat("campos.zoom", cameraEvent != null ? cameraEvent.getZoom() : mapView.getZoom());
        // The stored bearing is negated back to the public sign. Tilt is always saved as 0, and
        // the mode is serialized to JSON with the Gson instance from ConnectionJson.
        result.putFloat("campos.bearing", -this.mapHelper.bearing);
        result.putFloat("campos.tilt", 0);
        result.putString("campos.type", ConnectionJson.createGson().toJson(mapMode));
        result.putInt("padding.left", paddingLeft);
        result.putInt("padding.top", paddingTop);
        result.putInt("padding.right", paddingRight);
        result.putInt("padding.bottom", paddingBottom);

        return result;
    }

    /**
     * Only MapData entries that are StopOverlay or RouteMapLayer instances are searched, comparing
     * location IDs. It returns true at the first ID match whose type is not TRAFFIC, and only
     * while the USE_MAP_FLYOUT_IN_DETAIL_MAP flag is false; with the flag set it always returns
     * false.
     */
    public final boolean isLocationInJourneyOrConnection(final @NonNull Location location) {
        // check if given location is part of a journey / connection
        StringBuilder locationKey = new StringBuilder(buildLocationID(location));

        for (Map.Entry<MapData, List<LocationParams>> locationParamsEntry : addedMapDataLocations.entrySet()) {
            if (!(locationParamsEntry.getKey() instanceof StopOverlay)
                    && !(locationParamsEntry.getKey() instanceof RouteMapLayer)) {
                continue;
            }
            for (LocationParams params : locationParamsEntry.getValue()) {
                if (locationKey.toString().equals(buildLocationID(params.getLocation()))) {
                    // do only remove the single point on a journey when MAP_FLYOUT_IN_DETAIL_MAP is not used
                    if (params.getType() != LocationParamsType.TRAFFIC
                            && !MainConfig.instance.getBoolean("USE_MAP_FLYOUT_IN_DETAIL_MAP", false)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Circles get no z-index offset; the CircleShape is only wrapped in an adapter.
     */
    @NonNull
    private ShapeWrapperBase makeMapCircle(@NonNull MapCircle mapCircle) {
        return new ShapeOverlayAdapter(new CircleShape(mapCircle));
    }

    /**
     * Builds the overlay for a route line. The z offset comes from zIndexTranslator, the width
     * from a highlight or normal dimension resource, and the outline width from a separate
     * resource. Each property is set on the wrapper and mirrored onto shapeView when that view
     * already exists; update is called after each width change. The result is wrapped in a
     * CircleMapWrapper.
     */
    @NonNull
    private ShapeWrapperBase makeMapLine(@NonNull MapLine mapLine) {
        float zIndex = this.zIndexTranslator.nextOffset(mapLine.getZIndex());

        float width = context.getResources().getDimension(
                mapLine.getHighlight() ? R.dimen.haf_map_route_highlight_width : R.dimen.haf_map_route_width);
        float outLineWidth = context.getResources().getDimension(R.dimen.haf_map_route_background_width);

        ShapeOverlay shapeMapWraper = new ShapeOverlay(mapLine, this);

        // set width
        shapeMapWraper.width = width;
        PolylineView polyline = shapeMapWraper.shapeView;
        if (polyline != null) {
            polyline.width = width;
            polyline.update();
        }
        shapeMapWraper.outlineWidth = outLineWidth;
        polyline = shapeMapWraper.shapeView;
        if (polyline != null) {
            polyline.outlineWidth = outLineWidth;
            polyline.update();
        }

        // set zIndex
        shapeMapWraper.zIndex = zIndex;
        MapOverlay overlay = shapeMapWraper.shapeView;
        if (overlay != null) {
            overlay.zIndex = zIndex;
        }

        // set visible
        shapeMapWraper.visible = true;
        if (overlay != null) {
            overlay.visible = true;
        }

        shapeMapWraper.hasOutline = true;

        ShapeStyle shapeStyle = mapLine.getStyle();
        shapeMapWraper.style = shapeStyle;
        polyline = shapeMapWraper.shapeView;
        if (polyline != null) {
            polyline.setStyle(shapeStyle);
        }

        return new CircleMapWrapper(shapeMapWraper);
    }

    /**
     * Moves the camera without a completion callback.
     */
    private void moveCamera(@NonNull ZoomPositionEvent zoomCameraEvent) {
        moveCamera(zoomCameraEvent, null);
    }

    /**
     * Returns true when the ID was found and removed. A marker that has a markerView needs a
     * non-null mapView here.
     */
    private boolean removeMarkerFromMarkerMap(String id, Map<String, BaseMarker> markers) {
        BaseMarker mapObject = markers.get(id);
        if (mapObject != null) {
            // remove marker from map
            if(mapObject.markerView != null)
                mapView.overlayManager.remove(mapObject.markerView);
            // remove from instance tracking map
            markers.remove(id);
            return true;
        }
        return false;
    }

    /**
     * The counterpart of addMoreLocationParams. A null params does nothing, which is what
     * removeMarker(Location) passes, and any exception from the cast or the removal is caught and
     * ignored.
     */
    private void removeMoreLocationParams(LocationParams params, BaseMarker marker) {
        if (params != null) {
            try {
                LocationMarker locationMarker = (LocationMarker) marker;
                Context ctx = context;
                locationMarker.removeParams(ctx, params);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Used for both the delayed and the added shape map. When the key is found it removes the
     * shape's view if there is one, takes its z-index out of zIndexTranslator's usedOffsets and
     * drops the entry, then returns true.
     */
    private boolean removeShapeFromDelayedMap(MapShape key, Map<MapShape, ShapeWrapperBase> map) {
        ShapeWrapperBase mapShapeWrapper = map.get(key);

        if (mapShapeWrapper != null) {

            // clear shape from map
            if (mapShapeWrapper.getShape() != null && mapView != null) {
                mapView.overlayManager.remove(mapShapeWrapper.getShape());
            }

            float zIndex = mapShapeWrapper.getMapObjectComponent().getZIndex();
            this.zIndexTranslator.usedOffsets.remove(zIndex);

            // remove this from internal tracking map
            map.remove(key);

            return true;
        }
        return false;
    }

    /**
     * Restores a Bundle written by getCameraParameters. Any value missing from it falls back to
     * the live view state, and the center to 0 when the view has none. Padding is applied before
     * the move so the margins are in place. The move is never animated and carries the current
     * screen bounds.
     */
    private void setCameraParameters(Bundle cameraParams, Runnable callback) {
        if ( cameraParams == null || mapView == null ) return;

        GeoPoint center = mapView.getMapCenter();

        double latitude = cameraParams.getDouble("campos.latitude", center != null ? center.getLatitude() : 0);
        double longitude = cameraParams.getDouble("campos.longitude", center != null ? center.getLongitude() : 0);
        float zoom = cameraParams.getFloat("campos.zoom", mapView.getZoom());
        float bearing = cameraParams.getFloat("campos.bearing", this.mapHelper.bearing);
        String mapModeJson = cameraParams.getString("campos.type");

        int left = cameraParams.getInt("padding.left", 0);
        int top = cameraParams.getInt("padding.top", 0);
        int right = cameraParams.getInt("padding.right", 0);
        int bottom = cameraParams.getInt("padding.bottom", 0);
        setPadding(left, top, right, bottom);

        ZoomPositionEvent cameraEvent = new ZoomPositionEvent(new GeoPoint(latitude, longitude),
                new ZoomPositionBuilder()
                        .setZoom(zoom)
                        .setBearing(bearing)
                        .setTilt(0)
                        .setIsAnimated(false)
                        .setBounds(getBounds())
        );
        moveCamera(cameraEvent, callback);

        // A saved mode is parsed back from JSON; without one, the first configured mode is used,
        // so the configuration must list at least one mode.
        if (mapModeJson != null) {
            Object mapMode = ConnectionJson.createGson().fromJson(mapModeJson, MapMode.class);
            setMapMode((MapMode) Primitives.wrap(MapMode.class).cast(
                    mapMode));
        } else {
            setMapMode(configuration.getMapModes().get(0));
        }
    }

    /**
     * Called once by MapReadyListener after the view's first layout. isMapInitialized is set
     * first, so camera moves from here on are posted rather than parked. The location overlay is
     * added, then every delayed marker, journey marker, shape and tile provider is built onto the
     * view and moved to its added map.
     */
    private void setUpMap() {

        if (mapView == null) {
            return;
        }
        isMapInitialized = true;

        // setup overlays
        if (myLocationOverlay == null) {
            myLocationOverlay = new MyLocationOverlay(requireContext(), mapView);
        }

        if (isMyLocationEnabled) {
            myLocationOverlay.enableMyLocation();
        } else {
            myLocationOverlay.disableMyLocation();
        }
        mapView.overlayManager.add(myLocationOverlay);

        // flush markers
        LinkedList<String> removedIds = new LinkedList<>();
        for (Map.Entry<String, BaseMarker> entry : delayedMarkerMapLocations.entrySet()) {
            BaseMarker marker = entry.getValue();
            marker.addToMap(context, mapView);

            this.addedMarkerMapLocations.put(entry.getKey(), marker);
            removedIds.add(entry.getKey());
        }

        for (String key : removedIds) {
            delayedMarkerMapLocations.remove(key);
        }

        // flush journey markers
        removedIds = new LinkedList<>();
        for (Map.Entry<String, BaseMarker> entry : delayedMarkerMapJourneys.entrySet()) {
            BaseMarker marker = entry.getValue();
            marker.addToMap(context, mapView);

            this.addedMarkerMapJourneys.put(entry.getKey(), marker);
            removedIds.add(entry.getKey());
        }

        for (String key : removedIds) {
            delayedMarkerMapJourneys.remove(key);
        }

        LinkedList<MapShape> removedShapes = new LinkedList<>();
        for (Map.Entry<MapShape, ShapeWrapperBase> entry : delayedMapObjects.entrySet()) {
            ShapeWrapperBase mapObject = entry.getValue();
            mapObject.build(context, mapView);

            this.addedMapObjects.put(entry.getKey(), mapObject);
            removedShapes.add(entry.getKey());
        }

        for (MapShape key : removedShapes) {
            delayedMapObjects.remove(key);
        }

        LinkedList<TileUrlProvider> removedTileOverlays = new LinkedList<>();
        // A provider that is already in the added map is just dropped from the queue without a
        // second overlay.
        for (TileUrlProvider entry : delayedTileOverlayMap) {
            // add tile coordinates Urls to tile overlay
            if (!addedTileOverlayMap.containsKey(entry)) {
                RepaintTask overlay = createTilesOverlay(entry);
                this.mapView.overlayManager.add(overlay);
                this.addedTileOverlayMap.put(entry, overlay);
                entry.setEnabled(true);
            }
            removedTileOverlays.add(entry);
        }
        for (TileUrlProvider key : removedTileOverlays) {
            delayedTileOverlayMap.remove(key);
        }

        // Whichever camera path runs below ends by calling onMapLoaded, either as the move's
        // callback or directly.
        Runnable onMapLoadedCallback = this::onMapLoaded;

        // An explicit pending move wins over the saved Bundle; the Bundle is replayed only when no
        // cameraEvent exists.
        if (this.cameraPosition != null && this.cameraEvent == null) {
            setCameraParameters(this.cameraPosition, onMapLoadedCallback);
        } else {
            if (this.cameraEvent != null) {
                moveCamera(this.cameraEvent, onMapLoadedCallback);
            } else {
                onMapLoaded();
            }
        }

        // Mode and gesture settings are applied after the camera, every time the map is set up.
        setMapMode(mapMode);
        setTiltEnabled(configuration.isTiltEnabled());
        setRotationEnabled(configuration.isRotationEnabled());
    }

    /**
     * When the fragment is not added the event is stored and applied later through setUpMap. The
     * zoom is applied only when it is non-negative and is truncated, so 14.7 becomes 14. The
     * bearing is stored negated and flagged as changed. The caller's callback runs right after the
     * move starts, not when an animation ends.
     */
    public void applyCameraEvent(@NonNull ZoomPositionEvent event, Runnable callback) {

        if ( !isAdded() ){
            this.cameraEvent = event;
            return;
        }

        event.applyToMap(mapView);

        if ( mapView != null ) {
            // apply zoom
            if (event.getZoom() >= 0) {
                mapView.controller.map.setZoom((int) event.getZoom());
            }

            // bearing has been inverted!
            this.mapHelper.bearing = -event.getBearing();
            this.mapHelper.bearingChanged = true;

            if (!event.isAnimated()) {
                mapView.controller.setCenter(event.center);
            } else {
                mapView.controller.animateTo(event.center, event.builder.getCallback());
            }

            if (callback != null) {
                callback.run();
            }

            // Cleared only when a view was present; otherwise the event stays pending.
            this.cameraEvent = null;
        }

    }

    /**
     * Sets the flag before taking the lock, so a runWhenMapIsLoaded that takes the lock afterwards
     * posts its runnable itself, while anything queued earlier is handed here to
     * AppUtils.runOnHandler with the main handler and the queue is emptied.
     */
    public void onMapLoaded() {
        this.mapLoaded = true;
        synchronized (this.mapLoadedRunnables) {
            for (Runnable runnable : this.mapLoadedRunnables) {
                AppUtils.runOnHandler(mapHandler, runnable);
            }
            mapLoadedRunnables.clear();
        }
    }

    /**
     * Without a view the provider is queued once for setUpMap. With a view an overlay is created
     * only if the provider has none yet, the provider is enabled and a redraw is requested. Repeat
     * calls in either state do nothing.
     */
    @Override
    public void addLayer(@NonNull TileUrlProvider tileUrlProvider) {

        if ( mapView == null && !delayedTileOverlayMap.contains(tileUrlProvider) ) {
            delayedTileOverlayMap.add(tileUrlProvider);
            return;
        } else if ( mapView != null && !addedTileOverlayMap.containsKey(tileUrlProvider) ) {
            RepaintTask overlay = createTilesOverlay(tileUrlProvider);
            this.mapView.overlayManager.add(overlay);
            this.addedTileOverlayMap.put(tileUrlProvider, overlay);
            tileUrlProvider.setEnabled(true);
            invalidate();
        }

    }

    /**
     * The locations are copied, so removeMapData later removes exactly these params. addMarker may
     * return an existing marker with a raised hitCount; either way it is flagged as belonging to
     * map data. Shapes pass through addShape, which skips duplicates. The locations list is always
     * stored, the shapes list only when it is non-empty.
     */
    @Override
    public void addMapData(@NonNull MapData newMapData) {
        List<LocationParams> locationParamsList = new LinkedList<>(newMapData.getLocations());
        for (LocationParams locationParams : locationParamsList) {
            this.addMarker(locationParams).setInMapData(true);
        }

        this.addedMapDataLocations.put(newMapData, locationParamsList);

        LinkedList<MapShape> mapShapeList = new LinkedList<>(newMapData.getMapShapes());

        for (MapShape mapShape : mapShapeList) {
            this.addShape(mapShape);
        }

        if (mapShapeList.size() > 0) {
            this.addedMapDataLines.put(newMapData, mapShapeList);
        }

    }

    /**
     * Requires a view and throws IllegalStateException otherwise. The feature style's zIndex, with
     * null treated as 0, is turned into an offset by geometriesZIndexTranslator. The overlay goes
     * straight into the overlay list and no redraw is requested here.
     */
    @Override
    public void addMapGeometry(GeoJsonFeature feature) {
        if (mapView == null) {
            throw new IllegalStateException("Map is not ready");
        }

        GeoJsonOverlay mapOverlay = new GeoJsonOverlay(feature);

        // calculate and set correct zIndex (is used to determine the z order of overlays)
        Integer strokeWidth = feature.style.zIndex;
        mapOverlay.zIndex = geometriesZIndexTranslator.nextOffset(strokeWidth == null
                ? 0
                : strokeWidth);

        addedGeometryOverlays.put(feature, mapOverlay);
        mapView.overlayManager.overlays.add(mapOverlay);
    }

    /**
     * A location already present in the added or delayed map is not added again: its hitCount
     * rises by one, the new params are attached and the existing marker is returned. Otherwise the
     * pin comes from the params bitmap, else from a non-zero resource, else stays null, and the
     * anchor from the params type.
     */
    @NonNull
    @Override
    public MapMarker addMarker(@NonNull LocationParams locationParams) {
        String id = buildLocationID(locationParams.getLocation());

        BaseMarker lastMarkerForObject = addedMarkerMapLocations.get(id);
        if (lastMarkerForObject != null) {
            // hey this location is already part of the map, so its not to be added again
            lastMarkerForObject.hitCount += 1;

            // add params, because thats useful information
            addMoreLocationParams(locationParams, lastMarkerForObject);

            return lastMarkerForObject;
        }

        //Added ,but not visible, yet.
        lastMarkerForObject = delayedMarkerMapLocations.get(id);
        if (lastMarkerForObject != null) {
            lastMarkerForObject.hitCount += 1;
            // add params, because thats useful information
            addMoreLocationParams(locationParams, lastMarkerForObject);

            return lastMarkerForObject;
        }

        Bitmap pin = null;
        if (locationParams.getBitmap() != null) {
            pin = locationParams.getBitmap();
        } else if (locationParams.getResource() != 0) {
            pin = GraphicUtils.getBitmapOrNull(context, locationParams.getResource());
        }

        BaseMarker mapMarker = new LocationMarker(locationParams, pin, this);
        mapMarker.setAnchor(locationParams.getType().getAnchorX(context),
                locationParams.getType().getAnchorY(context));

        // Without a view the marker waits for setUpMap; with one it is built and a redraw
        // requested.
        if (mapView == null) {
            delayedMarkerMapLocations.put(id, mapMarker);
        } else {
            // if map is there, add instantly
            mapMarker.addToMap(context, mapView);

            addedMarkerMapLocations.put(id, mapMarker);
            invalidate();
        }

        return mapMarker;
    }

    /**
     * A shape already in either map is ignored. Only MapLine and MapCircle get a wrapper; any
     * other MapShape type is silently not added.
     */
    @Override
    public void addShape(@NonNull MapShape mapShape) {
        if (addedMapObjects.containsKey(mapShape) || delayedMapObjects.containsKey(mapShape)) {
            return; // map shape already there. don't add twice!
        }

        ShapeWrapperBase overlays = null;

        if (mapShape instanceof MapLine) {
            overlays = makeMapLine((MapLine) mapShape);
        }

        if (mapShape instanceof MapCircle) {
            overlays = makeMapCircle((MapCircle) mapShape);
        }

        if (overlays != null) {
            if (mapView == null) {
                this.delayedMapObjects.put(mapShape, overlays);
            } else {
                overlays.build(context, mapView);
                this.addedMapObjects.put(mapShape, overlays);
                invalidate();
            }
        }
    }

    /**
     * Tears down everything this component put on the map. The location overlay is disabled and
     * removed; each marker is marked invalid, its view removed and then removeMarker called.
     * Shapes and tile layers go through removeShape and removeLayer. Every tracking map is cleared
     * at the end, so markers kept by hitCount, inMapData or selection are forgotten too.
     */
    @Override
    public void clear() {

        // remove overlays
        if (myLocationOverlay != null) {
            myLocationOverlay.disableMyLocation();

            if (mapView != null) {
                mapView.overlayManager.remove(myLocationOverlay);
            }
        }

        for (MapObjectHandle entry : this.delayedMarkerMapLocations.values()) {
            entry.markInvalid();
        }

        // The markers are gathered into a copy first, because removeMarker modifies the maps being
        // walked.
        Map<String, BaseMarker> markers = new HashMap<>(this.delayedMarkerMapLocations);

        for (Map.Entry<String, BaseMarker> markerMap : addedMarkerMapLocations.entrySet()) {
            markerMap.getValue().markInvalid();
            if (mapView != null) {
                mapView.overlayManager.remove(markerMap.getValue().markerView);
            }
            markers.put(markerMap.getKey(), markerMap.getValue());
        }

        // removeMarker(Location) lowers hitCount and may keep a marker; the clear calls below drop
        // every entry regardless.
        for (Map.Entry<String, BaseMarker> entry : markers.entrySet()) {
            removeMarker(entry.getValue().getLocationParams().getLocation());
        }

        // The same map is reused for the journey markers, so it is emptied first.
        markers.clear();

        for (MapObjectHandle value : this.delayedMarkerMapJourneys.values()) {
            value.markInvalid();
        }

        for (Map.Entry<String, BaseMarker> markerMap : addedMarkerMapJourneys.entrySet()) {
            markerMap.getValue().markInvalid();
            if (mapView != null) {
                mapView.overlayManager.remove(markerMap.getValue().markerView);
            }
            markers.put(markerMap.getKey(), markerMap.getValue());
        }

        for (Map.Entry<String, BaseMarker> entry : markers.entrySet()) {
            removeMarker(entry.getValue().getJourneyParams().getJourney());
        }

        // clear shapes
        for (ShapeWrapperBase mapObject : delayedMapObjects.values()) {
            mapObject.markInvalid();
        }

        // The keys are copied before the loop because removeShape removes entries from
        // addedMapObjects.
        ArrayList<MapShape> removableShapes = new ArrayList<>(addedMapObjects.keySet());

        for (Map.Entry<MapShape, ShapeWrapperBase> mapShapeMapObjectEntry : addedMapObjects.entrySet()) {
            if (mapView != null) {
                mapView.overlayManager.remove(mapShapeMapObjectEntry.getValue().getShape());
            }
            mapShapeMapObjectEntry.getValue().markInvalid();
        }

        for (MapShape mapShape : removableShapes) {
            this.removeShape(mapShape);
        }

        // The union of queued and shown providers, so each one is disabled and its overlay removed
        // by removeLayer.
        ArrayList<TileUrlProvider> removableTiles = new ArrayList<>(this.delayedTileOverlayMap);

        removableTiles.addAll(this.addedTileOverlayMap.keySet());

        for (TileUrlProvider entry : removableTiles) {
            removeLayer(entry);
        }

        // remove markers
        this.addedMarkerMapLocations.clear();
        this.delayedMarkerMapLocations.clear();

        this.addedMarkerMapJourneys.clear();
        this.delayedMarkerMapJourneys.clear();

        this.delayedMapObjects.clear();
        this.addedMapObjects.clear();

        this.delayedTileOverlayMap.clear();
        this.addedTileOverlayMap.clear();

        this.addedGeometryOverlays.clear();
    }

    /**
     * Requires a view; converts with the projection's current zoom level.
     */
    @Override
    public GeoPoint fromPixels(float x, float y) {
        MercatorProjection projection = (MercatorProjection) mapView.projection;
        return projection.pixelToGeo(x, y, projection.getZoomLevel());
    }

    @NonNull
    @Override
    public List<Location> getAddedLocations() {
        // Reads each MapData's current locations rather than the copies stored by addMapData,
        // skipping LABELED ones. A location that appears in several MapData is returned once per
        // occurrence.
        ArrayList<Location> result = new ArrayList<>();
        for (MapData data : addedMapDataLocations.keySet()) {
            for (LocationParams location : data.getLocations()) {
                // exclude locations marked as labeled
                if (location.getType() == LocationParamsType.LABELED) {
                    continue;
                }

                result.add(location.getLocation());
            }
        }

        return result;
    }

    @Nullable
    @Override
    public GeoPoint getCenter() {
        GeoPoint point = null;
        if (mapView != null) {
            point = mapView.getMapCenter();
        }
        return point;
    }

    @Override
    public MapMode getMapMode() {
        return mapMode;
    }

    @Nullable
    @Override
    public GeoRect getMaxBoundingBox() {
        return maxBoundingBox;
    }

    @Override
    public float getZoomLevel() {
        // Reports 0 while there is no view.
        return mapView == null ? 0 : mapView.getZoom();
    }

    @Override
    public boolean hasJourneyMarker(MapMarker marker) {
        // containsValue compares the markers with equals.
        return addedMarkerMapJourneys.containsValue(marker)
                || delayedMarkerMapJourneys.containsValue(marker);
    }

    @Override
    public boolean hasMapData(MapData mapData) {
        return addedMapDataLines.containsKey(mapData)
                || addedMapDataLocations.containsKey(mapData);
    }

    /**
     * Coalesces redraw requests: a redraw is posted only when the view is attached and none is
     * pending. redrawPending stays set until MapView resets it, so repeated calls before then post
     * only once.
     */
    public void invalidate() {
        if (mapView != null && mapView.isAttachedToWindow() && !mapView.redrawPending) {
            mapView.redrawPending = true;
            mapView.postInvalidate();
        }
    }

    @Override
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    @Override
    public boolean isRotationEnabled() {
        return isRotationGestureEnabled;
    }

    @Override
    public boolean isTiltEnabled() {
        return isTiltGestureEnabled;
    }

    /**
     * The view is created once per fragment instance; onDestroyView detaches it from its parent,
     * so a later onCreateView returns the same view. MapReadyListener runs the one-time setup
     * after the first layout, and the click, long-click, marker-click and camera listeners are
     * wired here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (mapView == null) {
            mapView = new MapView(context);

            // on map loaded listener for initial overlay and camera position
            ViewTreeObserver observer = mapView.getViewTreeObserver();
            mapReadyCallback = new MapReadyListener(mapView, callback, this);
            observer.addOnGlobalLayoutListener(mapReadyCallback);

            // mapHelper is captured here because several methods read and write its bearing.
            mapHelper = mapView.mapHelper;

            mapView.setOnCameraChangeListener(new CameraChangeListener());

            MapClickListener mapClickListener = new MapClickListener();
            mapView.setOnMapClickListener(mapClickListener);
            mapView.setOnMapLongClickListener(mapClickListener);
            mapView.setOnMarkerClickListener(new MarkerClickListener());
        }

        return mapView;
    }

    /**
     * clear() runs at once, while the rest is handed to the main handler: queued load work and
     * every pending handler message, including posted camera moves, are dropped, the flags are
     * reset and the view reference is released. super.onDestroy is called inside that runnable.
     */
    @Override
    public void onDestroy() {
        clear();
        AppUtils.runOnHandler(mapHandler, () -> {
            this.mapLoadedRunnables.clear();

            mapHandler.removeCallbacksAndMessages(null);

            mapLoaded = false;

            if (mapView != null) {
                mapView.setOnCameraChangeListener(null);
            }

            mapView = null;
            HaconMapComponent.super.onDestroy();
            isMapInitialized = false;
        });
    }

    /**
     * Requires mapView to be non-null. The ready listener is removed in case the first layout
     * never happened, and the view is detached so it can be given to a new container.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ViewTreeObserver observer = mapView.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(mapReadyCallback);

        if (mapView.getParent() != null) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An empty Bundle means nothing could be read, and the earlier saved state is kept.
        Bundle bundle = getCameraParameters();
        if (!bundle.isEmpty()) {
            this.cameraPosition = bundle;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replays the saved camera only when no explicit move is pending, matching setUpMap's
        // rule.
        if (this.cameraPosition != null && this.cameraEvent == null) {
            setCameraParameters(this.cameraPosition, null);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Location updates follow the fragment's start and stop, and only when the user-facing
        // location display is enabled.
        if (myLocationOverlay != null && isMyLocationEnabled) {
            myLocationOverlay.enableMyLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (myLocationOverlay != null && isMyLocationEnabled) {
            myLocationOverlay.disableMyLocation();
        }
    }

    /**
     * Removes the provider from the queue and, if it has an overlay, takes the overlay off the
     * view, disables the provider, requests a redraw and runs a RefreshTask for the removed
     * RepaintTask on a new background thread.
     */
    @Override
    public void removeLayer(TileUrlProvider tileUrlProvider) {
        // remove overlay
        this.delayedTileOverlayMap.remove(tileUrlProvider);
        if (addedTileOverlayMap.containsKey(tileUrlProvider)) {
            RepaintTask task = addedTileOverlayMap.get(tileUrlProvider);
            if (mapView != null) {
                mapView.overlayManager.remove(task);
            }
            addedTileOverlayMap.remove(tileUrlProvider);
            tileUrlProvider.setEnabled(false);
            invalidate();
            new Thread(new RefreshTask(task)).start();
        }
    }

    /**
     * Each location goes through removeMarker with keepMarkerIfMapDataHas true, which clears the
     * marker's inMapData flag so it can be removed once its hitCount allows. The shapes recorded
     * for this MapData are removed as well. Unknown MapData does nothing.
     */
    @Override
    public void removeMapData(MapData mapData) {
        List<LocationParams> locationParamsList = this.addedMapDataLocations.get(mapData);
        if (locationParamsList != null) {
            for (LocationParams locationParams : locationParamsList) {
                this.removeMarker(locationParams.getLocation(), true, locationParams);
            }

            this.addedMapDataLocations.remove(mapData);
        }

        List<MapShape> mapShapeList = this.addedMapDataLines.get(mapData);
        if (mapShapeList != null) {
            for (MapShape mapShape : mapShapeList) {
                removeShape(mapShape);
            }

            this.addedMapDataLines.remove(mapData);
        }
    }

    /**
     * Requires a view whenever the feature was added; an unknown feature does nothing.
     */
    @Override
    public void removeMapGeometry(GeoJsonFeature feature) {
        GeoJsonOverlay remove = addedGeometryOverlays.remove(feature);
        if (remove != null) {
            mapView.overlayManager.overlays.remove(remove);
        }
    }

    @Override
    public void removeMarker(@NonNull Location location) {
        removeMarker(location, false, null);
    }

    /**
     * Removing a queued shape needs no redraw; only removing a shown shape triggers invalidate.
     */
    @Override
    public void removeShape(@NonNull MapShape mapShape) {
        // remove points from last delayed map path, if necessary
        this.removeShapeFromDelayedMap(mapShape, delayedMapObjects);

        if (this.removeShapeFromDelayedMap(mapShape, addedMapObjects)) {
            invalidate();
        }
    }

    /**
     * Requires a view. The bearing is zeroed on the helper right away and again through the event;
     * the move keeps the current center and zoom and is animated. Without a center nothing moves.
     */
    @Override
    public void resetViewport() {
        mapHelper.bearing = 0f;
        mapHelper.bearingChanged = true;

        GeoPoint point = mapView.getMapCenter();

        if (point == null) {
            return;
        }

        moveCamera(new ZoomPositionEvent(point,
                new ZoomPositionBuilder()
                        .setZoom(mapView.getZoom())
                        .setBearing(0f)
                        .setTilt(0f)
                        .setIsAnimated(true)
                        .setBounds(getBounds())
        ));
    }

    /**
     * After loading the runnable is posted to the main handler; before that it is queued and
     * posted by onMapLoaded.
     */
    @Override
    public void runWhenMapIsLoaded(Runnable runnable) {
        synchronized (mapLoadedRunnables) {
            if (mapLoaded) {
                mapHandler.post(runnable);
            } else {
                mapLoadedRunnables.add(runnable);
            }
        }
    }

    /**
     * Requires the location overlay, so it throws before the first setUpMap. Ordinal 0 deregisters
     * the orientation listener and resets the orientation, ordinal 1 registers it; any other
     * ordinal has no effect, and so do both when the overlay's location display is off.
     */
    @Override
    public void setBearingUpdateMode(@NonNull BearingUpdateMode mode) {
        Objects.requireNonNull(myLocationOverlay);
        // the first mode stops the orientation updates, the second one starts them
        int ordinal = mode.ordinal();
        if (ordinal == 0) {
            if (myLocationOverlay.myLocationEnabled) {
                myLocationOverlay.orientationProvider.deregisterListener(myLocationOverlay.orientationListener);
                myLocationOverlay.resetOrientation();
            }
        } else if (ordinal == 1) {
            if (myLocationOverlay.myLocationEnabled) {
                myLocationOverlay.orientationProvider.registerListener(myLocationOverlay.orientationListener, null, -1L);
            }
        }
    }

    @Override
    public void setInitialBoundingBox(@SuppressWarnings("TypeMayBeWeakened") GeoRect boundingBox) {
        this.initialBoundingBox = boundingBox;
    }

    /**
     * Also updates the ready listener, so a callback set after onCreateView still receives
     * onMapReady.
     */
    @Override
    public void setMapCallback(MapEventCallback events) {
        callback = events;
        if (this.mapReadyCallback != null) {
            this.mapReadyCallback.callback = events;
        }
    }

    /**
     * An EMPTY map type hides the base tile overlay; any other type shows it.
     */
    @Override
    public void setMapMode(@NonNull MapMode mapMode) {
        this.mapMode = mapMode;
        if (mapView != null) {
            mapView.overlayManager.tilesOverlay.visible = mapMode.getMapType() != MapType.EMPTY;
            mapView.postInvalidate();
        }
    }

    @Override
    public void setMaxBoundingBox(@NonNull GeoRect maxBoundingBox) {
        // The box is stored at once, and the center is checked against it once the map is loaded.
        this.maxBoundingBox = maxBoundingBox;
        runWhenMapIsLoaded(this::adjustBounds);
    }

    /**
     * Adjusts the current zoom once after loading: a limit of 15.8 with the view at 17 zooms to
     * 15. A limit of zero or below is ignored.
     */
    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
        runWhenMapIsLoaded(() -> {
            if (mapView != null && maxZoomLevel > 0 && maxZoomLevel < mapView.getZoom()) {
                mapView.setZoom((int) maxZoomLevel);
            }
        });
    }

    /**
     * Raises a zoom that is below the limit once after loading: a limit of 10.5 with the view at 9
     * zooms to 10.
     */
    @Override
    public void setMinZoomLevel(float minZoomLevel) {
        runWhenMapIsLoaded(() -> {
            if (mapView != null && minZoomLevel > mapView.getZoom()) {
                mapView.setZoom((int) minZoomLevel);
            }
        });
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        this.isMyLocationEnabled = enabled;
    }

    /**
     * The values are kept even without a view. With a view they become its margins, which requires
     * the view's layout params to be FrameLayout.LayoutParams.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        if (mapView == null) {
            return;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mapView.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        mapView.setLayoutParams(lp);
    }

    @Override
    public void setRotationEnabled(boolean enabled) {
        isRotationGestureEnabled = enabled;
        if (mapView != null) {
            mapView.setRotationEnabled(enabled);
        }
    }

    @Override
    public void setTiltEnabled(boolean enabled) {
        // tilt is not supported
        isTiltGestureEnabled = false;
    }

    /**
     * Requires a view; projects with the current MercatorProjection.
     */
    @Override
    public Point toPixels(GeoPoint geoPoint, Point out) {
        return ((MercatorProjection) mapView.projection).geoToScreen(geoPoint, out);
    }

    /**
     * Only providers with a shown overlay are refreshed: its tiles are cleared and reloaded, then
     * a redraw is requested. Queued providers do nothing.
     */
    @Override
    public void updateLayer(TileUrlProvider tileUrlProvider) {
        if (addedTileOverlayMap.containsKey(tileUrlProvider)) {
            // update overlay
            RepaintTask task = addedTileOverlayMap.get(tileUrlProvider);
            if (task != null) {
                task.clear();
                task.reload(null);
            }
            invalidate();
        }
    }

    /**
     * Chooses a camera move from the builder. A current-position zoom first looks up the last
     * known location. A single bound centers the camera on that point. Several bounds are fitted
     * as a rectangle. A builder with no bounds moves nothing.
     */
    @Override
    public void zoom(@NonNull ZoomPositionBuilder zoomPositionBuilder) {

        if (zoomPositionBuilder.zoomCurrentPosition()) {
            // Only one location lookup is kept: a newer request cancels the older one.
            if (lastLocationTask != null) {
                lastLocationTask.cancel();
            }
            LocationService.LastLocationCallback lastLocationCallback =
                    locationResult -> {
                // The flag is cleared before recursing, so the recursive zoom takes one of the
                // bounds branches instead of starting another lookup.
                zoomPositionBuilder.setZoomCurrentPostion(false);
                if (locationResult != null) {
                    // A location inside maxBoundingBox becomes the single bound and is centered.
                    // Otherwise the camera fits maxBoundingBox itself.
                    if (GeoUtils.isPointInRect(locationResult.getPoint(), maxBoundingBox)) {
                        zoomPositionBuilder.setBounds(locationResult.getPoint());
                        zoom(zoomPositionBuilder);
                    } else {
                        int bottom = maxBoundingBox.getLowerLatitudeE6();
                        int left = maxBoundingBox.getLeftLongitudeE6();
                        int top = maxBoundingBox.getUpperLatitudeE6();
                        int right = maxBoundingBox.getRightLongitudeE6();

                        // The center is the integer midpoint of the box edges: a lower edge of
                        // 52000000 and an upper edge of 52600000 give 52300000.
                        int centerLat = (bottom + top) / 2;
                        int centerLon = (left + right) / 2;

                        int padding = zoomPositionBuilder.getPadding() != null ?
                                zoomPositionBuilder.getPadding() :
                                context.getResources().getDimensionPixelOffset(R.dimen.haf_map_padding);

                        ZoomPositionEvent event = new FitBoundsEvent(new GeoPoint(centerLat, centerLon),
                                new ZoomPositionBuilder()
                                        .setBearing(0f)
                                        .setTilt(0f)
                                        .setIsAnimated(zoomPositionBuilder.isAnimated())
                                        .setBounds(getBounds())
                                        .setPadding(padding)
                                        .setCallback(zoomPositionBuilder.getCallback()),
                                top - bottom, right - left, padding);
                        moveCamera(event);

                    }
                } else {
                    // Without a location the zoom runs again with the builder's existing bounds.
                    zoom(zoomPositionBuilder);
                }
            };
            LocationService locationService = LocationServiceFactory.getLocationService(context);
            lastLocationTask = locationService.getLastLocation(lastLocationCallback);
        } else if (zoomPositionBuilder.getBounds() != null &&
                zoomPositionBuilder.getBounds().length == 1) {
            ZoomPositionEvent event = new ZoomPositionEvent(zoomPositionBuilder.getBounds()[0],
                    zoomPositionBuilder);

            moveCamera(event);

        } else if (zoomPositionBuilder.getBounds() != null &&
                zoomPositionBuilder.getBounds().length > 1) {
            // The extremes start at the opposite integer limits so the first non-null point sets
            // them; null points are skipped.
            int minLat = Integer.MAX_VALUE;
            int minLon = Integer.MAX_VALUE;
            int maxLat = Integer.MIN_VALUE;
            int maxLon = Integer.MIN_VALUE;
            for (GeoPoint bound : zoomPositionBuilder.getBounds()) {
                if (bound != null) {
                    minLat = Math.min(minLat, bound.getLatitudeE6());
                    minLon = Math.min(minLon, bound.getLongitudeE6());
                    maxLat = Math.max(maxLat, bound.getLatitudeE6());
                    maxLon = Math.max(maxLon, bound.getLongitudeE6());
                }
            }

            // Midpoint and spans are computed on the integer values: points at 52.0/13.0 and
            // 52.4/13.6 give a center of 52200000/13300000 and spans of 400000 and 600000.
            int centerLat = (minLat + maxLat) / 2;
            int centerLon = (minLon + maxLon) / 2;

            // The builder's padding wins; otherwise the haf_map_padding dimension in pixels is
            // used.
            int padding = zoomPositionBuilder.getPadding() != null ?
                    zoomPositionBuilder.getPadding() :
                    context.getResources().getDimensionPixelOffset(R.dimen.haf_map_padding);

            // The requested bearing is passed as it is; applyCameraEvent negates it for
            // mapHelper.bearing. A missing bearing becomes 0.
            FitBoundsEvent event;
            event = new FitBoundsEvent(new GeoPoint(centerLat, centerLon),
                    new ZoomPositionBuilder()
                            .setBearing(zoomPositionBuilder.getBearing() == null
                                    ? 0 : zoomPositionBuilder.getBearing())
                            .setTilt(0f)
                            .setIsAnimated(zoomPositionBuilder.isAnimated())
                            .setBounds(getBounds())
                            .setPadding(padding)
                            .setCallback(zoomPositionBuilder.getCallback()),
                    maxLat - minLat, maxLon - minLon, padding
            );

            moveCamera(event);
        }

        // reset lastLocationTask
        if (!zoomPositionBuilder.zoomCurrentPosition() && lastLocationTask != null) {
            lastLocationTask.cancel();
        }
    }

    /**
     * With a live, initialized view the move is posted to the main handler. Otherwise it replaces
     * any earlier pending move, so only the last one is replayed by setUpMap.
     */
    private void moveCamera(@NonNull ZoomPositionEvent zoomCameraEvent, Runnable callback) {

        if ( mapView != null && isMapInitialized ) {
            mapHandler.post(() -> HaconMapComponent.this.applyCameraEvent(zoomCameraEvent, callback));
        } else {
            this.cameraEvent = zoomCameraEvent;
        }
    }

    /**
     * A queued marker is removed outright, whatever its hitCount. A shown marker has its hitCount
     * lowered and is removed only when it is not selected, not in map data and its count has
     * reached zero or below, so repeat additions keep it. keepMarkerIfMapDataHas true clears
     * inMapData first; false leaves it, so a marker still in map data survives.
     */
    private void removeMarker(@NonNull Location location, boolean keepMarkerIfMapDataHas,
                              LocationParams theParams) {
        String id = buildLocationID(location);

        BaseMarker delayedMarker = delayedMarkerMapLocations.get(id);
        if (delayedMarker != null) {
            if (keepMarkerIfMapDataHas) {
                delayedMarker.inMapData = false;
            }
            delayedMarker.hitCount -= 1;
            if (delayedMarker.markerView != null) {
                // A queued marker that has a view needs a non-null mapView here.
                mapView.overlayManager.remove(delayedMarker.markerView);
            }

            removeMoreLocationParams(theParams, delayedMarker);
            delayedMarkerMapLocations.remove(id);
        }

        BaseMarker addedMarker = addedMarkerMapLocations.get(id);
        if (addedMarker != null) {
            if (keepMarkerIfMapDataHas) {
                addedMarker.inMapData = false;
            }

            // well may be that this location is in a mapData as well,
            // so only delete the marker if it has main hit count of 0
            addedMarker.hitCount -= 1;

            removeMoreLocationParams(theParams, addedMarker);

            if (!addedMarker.selected && !addedMarker.inMapData && addedMarker.hitCount <= 0) {
                if (addedMarker.markerView != null) {
                    mapView.overlayManager.remove(addedMarker.markerView);
                }
                addedMarkerMapLocations.remove(id);
            }

            // A redraw is requested even when the marker stays.
            invalidate();
        }
    }

    /**
     * Journey markers are unique by name plus handle key; an existing one is returned unchanged,
     * without counting. The icon is scaled to the live-map product icon size and must exist, else
     * IllegalArgumentException. The arrow is optional and unscaled, and the marker is anchored at
     * its center.
     */
    @NonNull
    @Override
    public MapMarker addMarker(@NonNull NearbyJourneyParams params) {
        MatchingJourney mJourney = params.getJourney();
        String id = mJourney.getName() + mJourney.getHandle().getKey();

        if (this.addedMarkerMapJourneys.containsKey(id)) {
            return this.addedMarkerMapJourneys.get(id);
        }

        //Added, but not visible, yet
        if (delayedMarkerMapJourneys.containsKey(id)) {
            return this.delayedMarkerMapJourneys.get(id);
        }

        int size = context.getResources()
                .getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size);

        Bitmap iconBitmap = null;

        // scale loaded bitmap
        if (params.getBitmap() != null) {
            iconBitmap = GraphicUtils.scale(params.getBitmap(), size);
        } else if (params.getResource() != 0) {
            iconBitmap = GraphicUtils
                    .getScaledBitmapOrNull(context, params.getResource(), size);
        }

        if (iconBitmap == null) {
            throw new IllegalArgumentException("NearbyJourneyParams must define an icon");
        }

        Bitmap arrowBitmap = null;
        if (params.getBitmapArrow() != null) {
            arrowBitmap = params.getBitmapArrow();
        } else if (params.getResourceArrow() != 0) {
            arrowBitmap = GraphicUtils
                    .getBitmapOrNull(context, params.getResourceArrow());
        }

        BaseMarker mapMarker = new JourneyMarker(params, iconBitmap, arrowBitmap, this);
        mapMarker.setAnchor(0.5f, 0.5f);

        if (mapView == null) {
            delayedMarkerMapJourneys.put(id, mapMarker);
            return mapMarker;
        } else {
            mapMarker.addToMap(context, mapView);
            addedMarkerMapJourneys.put(id, mapMarker);
            invalidate();
        }

        return mapMarker;
    }

    /**
     * No hit count is involved: the marker is removed from both maps, and a redraw is requested
     * only if it was on the map.
     */
    @Override
    public void removeMarker(@NonNull MatchingJourney matchingJourney) {
        String id = matchingJourney.getName() + matchingJourney.getHandle().getKey();

        //Added, but not visible, yet
        this.removeMarkerFromMarkerMap(id, delayedMarkerMapJourneys);
        if (this.removeMarkerFromMarkerMap(id, addedMarkerMapJourneys)) {
            invalidate();
        }
    }

    @Override
    public Fragment getMapFragment() {
        return this;
    }

    /**
     * Both of these methods are empty, so calls have no effect.
     */
    @Override
    public void setAlternateMyLocationIcon(int iconResource, int bearingIconResource) {
    }

    @Override
    public void setIndoorEnabled(boolean enabled) {
    }

    /**
     * Both lookups always run; a matching location takes precedence over a journey. The click
     * counts as consumed only when a callback exists and the overlay belongs to a known marker.
     */
    public class MarkerClickListener implements OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(MapOverlay overlay) {
            Location location = findLocationToOverlay(overlay);
            MatchingJourney journey = findJourneyToOverlay(overlay);
            if (callback != null && location != null) {
                callback.onLocationClicked(new LocationGeoEvent(location));
            } else if (callback != null && journey != null) {
                callback.onJourneyClicked(new JourneyGeoEvent(journey));
            }
            return callback != null && (location != null || journey != null);
        }
    }

    /**
     * One instance serves both click kinds; the long click is marked by the true flag on its
     * event.
     */
    public class MapClickListener implements OnMapClickListener, OnMapLongClickListener {

        @Override
        public void onMapClick(GeoPoint point) {
            if (callback != null) {
                callback.onMapClicked(new MapClickEvent(point));
            }
        }

        @Override
        public void onMapLongClick(GeoPoint point) {
            if (callback != null) {
                callback.onMapLongClicked(new MapClickEvent(point, true));
            }
        }
    }

    /**
     * Requests a redraw on every camera change, then reports center, zoom, the bearing negated
     * back to the public sign, and the current screen bounds.
     */
    public class CameraChangeListener implements OnCameraChangeListener {

        @Override
        public void onCameraChange() {
            invalidate();
            if (callback != null && mapView != null) {
                callback.onCameraChange(new CenterZoomEvent(mapView.getMapCenter(), new ZoomPositionBuilder()
                        .setZoom(mapView.getZoom()).setBearing(-mapHelper.bearing).setBounds(getBounds())));
            }
        }
    }

    /**
     * Holds the component only weakly, so the view tree's listener does not keep the fragment
     * alive. It keeps its own callback copy, which setMapCallback updates.
     */
    public static class MapReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public final MapView mapView;
        public MapEventCallback callback;
        public final WeakReference<HaconMapComponent> componentRef;

        public MapReadyListener(MapView mapView, MapEventCallback callback,
                                HaconMapComponent component) {
            this.mapView = mapView;
            this.callback = callback;
            this.componentRef = new WeakReference<>(component);
        }

        @Override
        public void onGlobalLayout() {
            // remove listener before it's invoked again
            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // When the fragment has been collected or is no longer added, setup is skipped; since
            // the listener is already removed, it does not run again.
            HaconMapComponent component = this.componentRef.get();
            if (component == null || !component.isAdded()) {
                return;
            }

            component.setUpMap();

            if (callback != null) {
                callback.onMapReady();
            }
        }
    }
}
