/*
 * Wraps a Google Maps fragment behind the MapComponent interface. Markers, lines, circles and tile
 * layers requested before a map exists are parked in "delayed" maps, and setUpMap moves them into
 * the matching "added" maps once getGoogleMap returns a map; later requests go straight onto the
 * map. Location markers are keyed by buildLocationID and counted with hitCount, so a stop shared
 * by several users stays until its removal conditions are met. Camera moves go through moveCamera,
 * which cancels any running MoveCameraTask and keeps the event in pendingCameraEvent until the
 * view has a size; camera state is saved to a Bundle in onPause and replayed in onResume or
 * setUpMap. Work needing a loaded map waits in mapLoadedRunnables until markMapLoaded, and taps,
 * long presses and drags become MapEventCallback events.
 */
package de.talnolor.googlemap.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import app.data.push.GeoStyle;
import app.data.push.GeoJsonFeature;
import app.connection.json.ConnectionJson;
import app.display.FragmentRegistry;
import app.googlemap.callbacks.AnimatedCameraCallback;
import app.googlemap.callbacks.CancelableCameraCallback;
import app.googlemap.callbacks.ChainedRunnable;
import app.googlemap.callbacks.InstantCameraCallback;
import app.googlemap.callbacks.MapCameraChangeAdapter;
import app.googlemap.callbacks.MapClickAdapter;
import app.googlemap.callbacks.MapReadyRunnable;
import app.googlemap.callbacks.MapStartListener;
import app.googlemap.callbacks.RemoteCallRunnable;
import app.map.camera.CameraAnimation;
import app.map.camera.CameraAnimator;
import app.map.camera.CameraCallback;
import app.map.camera.CenterZoomEvent;
import app.map.marker.CircleComponent;
import app.map.marker.CircleWrapper;
import app.map.marker.LocationMarker;
import app.map.marker.MarkerComponent;
import app.map.marker.MarkerHandle;
import app.map.marker.NearbyJourneyMarker;
import app.map.marker.PolylineComponent;
import app.map.marker.PolylineWrapper;
import app.map.marker.ShapeWrapper;
import base.core.location.lookup.ReverseLookupService;
import app.map.overlay2.RouteMapLayer;
import app.map.overlay2.StopOverlay;
import app.map.offset.OffsetGenerator;
import app.coroutine.util.CoroutineUtils;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.talnolor.app.MainConfig;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.request.CancelableTask;
import de.talnolor.googlemap.R;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.MapCircle;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.MapShape;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.component.BearingUpdateMode;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.maps.listener.MapEventCallback;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.GraphicUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import de.talnolor.maps.events.JourneyGeoEvent;
import de.talnolor.maps.events.LocationGeoEvent;
import de.talnolor.maps.events.MarkerDragEvent;
import app.googlemap.callbacks.NearbyLocationHandler;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;

public class GoogleMapComponent extends SupportMapFragment
        implements MapComponent {

    public static final int DEFAULT_VALUE = 0;

    //region Final Class Members
    public final Context context;
    /**
     * Hands out z-indices for polylines in addLine; removeShapeFromMap gives a shape's value back
     * through usedOffsets so it can be handed out again.
     */
    private final OffsetGenerator zIndexTranslator = new OffsetGenerator(1000.0f);
    /**
     * Separate offset source passed to the GeoJSON styling calls in addMapGeometry, so geometry
     * z-indices come from their own pool rather than the one used for lines.
     */
    private final OffsetGenerator geometriesZIndexTranslator = new OffsetGenerator(500.0f);
    public final ReverseLookupService reverseLookupService;
    /**
     * Its tilt and rotation flags are applied in setUpMap after the component's own gesture flags,
     * so at setup they are the values that end up on the map.
     */
    private final MapConfiguration configuration;
    //endregion

    //region Boolean Members
    private boolean mapLoaded;
    /**
     * Gesture flags live in fields so setters called before the map exists still take effect when
     * setUpMap runs; the configuration values set there afterwards replace them at that point.
     */
    private boolean isTiltGestureEnabled = true;
    private boolean isRotationGestureEnabled = true;
    /**
     * Combined with the location permission check in onResume and setUpMap; changing it only
     * reaches the map at the next of those calls.
     */
    private boolean isMyLocationEnabled = true;
    //endregion

    //region Primitives
    private int paddingLeft;
    /**
     * Padding is held in fields because the map may not exist yet; setUpMap applies it last, and
     * getCameraParameters writes it into the saved bundle under the padding keys.
     */
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Camera snapshot saved in onPause and replayed in onResume and setUpMap through
     * setCameraParameters; setPadding keeps its padding keys current. Null until the first pause
     * with a sized view and a map.
     */
    private Bundle cameraPosition;
    //endregion

    //region Helper Classes
    public final LocationPermissionChecker locationPermissionChecker;
    public final LocationService locationService;
    //endregion

    //region Objects
    public MapEventCallback callback;
    /**
     * Set and read through the synchronized setGoogleMap and getGoogleMap, although addCircle,
     * adjustBounds, the zoom limits and a few others read the field directly.
     */
    private com.google.android.gms.maps.GoogleMap map;
    /**
     * Camera move not yet applied, because the map was missing, a newer move cancelled it, or the
     * view had no size; setUpMap and LayoutListener replay it.
     */
    public CameraAnimation pendingCameraEvent;
    /**
     * Created in setUpMap; until then updateLayer skips clearing tile caches, and
     * clearTileOverlayCache needs it to be set.
     */
    private MapLoadedCacheListener mapLoadedClearCacheListener;
    /**
     * Replaced by setAlternateMyLocationIcon; whichever helper is current receives the map and
     * context before setUp and start.
     */
    private GoogleMapMyLocationMarkerRotationHelper myLocationHelper;
    private MapMode mapMode;
    /**
     * The move task most recently posted to zoomHandler; the next moveCamera call cancels it and
     * takes over its event and completion.
     */
    private MoveCameraTask currentMoveTask;
    /**
     * Preferred target for adjustBounds when the camera centre lies outside maxBoundingBox.
     */
    private GeoRect initialBoundingBox;
    private GeoRect maxBoundingBox;
    //endregion

    //region Basic Collections
    private final List<Runnable> mapLoadedRunnables;
    /**
     * Location markers on the map keyed by buildLocationID; the delayed twin holds markers created
     * while no map existed, and setUpMap moves entries from delayed to added.
     */
    public final Map<String, MarkerComponent> addedMarkerMapLocations;
    private final Map<String, MarkerComponent> delayedMarkerMapLocations;
    /**
     * Vehicle markers keyed by journey name plus handle key, with the same added and delayed
     * split.
     */
    private final Map<String, NearbyJourneyMarker> addedMarkerMapJourneys;
    private final Map<String, NearbyJourneyMarker> delayedMarkerMapJourneys;
    /**
     * Lines and circles keyed by the MapShape itself, split into those built on the map and those
     * waiting for it.
     */
    private final Map<MapShape, ShapeWrapper> addedMapObjects;
    private final Map<MapShape, ShapeWrapper> delayedMapObjects;
    /**
     * Per MapData, the copy of the location params that addMapData turned into markers, so
     * removeMapData removes exactly those even if the MapData's own list changes later.
     */
    private final Map<MapData, List<LocationParams>> addedMapDataLocations;
    /**
     * Only filled for a MapData that has at least one shape.
     */
    private final Map<MapData, List<MapShape>> addedMapDataLines;
    /**
     * Tile layers waiting for the map keep their prepared options; once built they move to
     * addedTileOverlayMap as live overlays.
     */
    private final Map<TileUrlProvider, TileOverlayOptions> delayedTileOverlayMap;
    private final Map<TileUrlProvider, TileOverlay> addedTileOverlayMap;
    /**
     * Providers whose addLayer post has not run yet; if removeLayer or clear takes a provider out
     * of here, the posted task returns without adding it.
     */
    private final Set<TileUrlProvider> pendingTileLayers = new HashSet<>();
    private final Map<GeoJsonFeature, com.google.maps.android.data.geojson.GeoJsonLayer> addedGeometries;
    //endregion

    //region Handler and Listeners and Callbacks
    private final Handler mapHandler;
    /**
     * Both handlers run on the main looper; zoomHandler carries only MoveCameraTask posts, so
     * onDestroy's removeCallbacksAndMessages on mapHandler does not touch posted camera tasks.
     */
    private final Handler zoomHandler;
    private final LayoutListener layoutListener;
    //endregion


    //region Constructors
    public GoogleMapComponent(Context context, MapConfiguration configuration) {
        // All collections and handlers are created up front so every interface method can be
        // called before the fragment is attached; the map itself arrives later through getMapAsync
        // in onActivityCreated.
        mapLoadedRunnables = new ArrayList<>();

        addedMarkerMapLocations = new HashMap<>();
        delayedMarkerMapLocations = new HashMap<>();
        addedMarkerMapJourneys = new HashMap<>();
        delayedMarkerMapJourneys = new HashMap<>();
        addedMapObjects = new HashMap<>();
        delayedMapObjects = new HashMap<>();
        addedMapDataLocations = new HashMap<>();
        addedMapDataLines = new HashMap<>();
        delayedTileOverlayMap = new HashMap<>();
        addedTileOverlayMap = new HashMap<>();
        addedGeometries = new HashMap<>();

        mapHandler = new Handler(Looper.getMainLooper());
        zoomHandler = new Handler(Looper.getMainLooper());

        myLocationHelper = new GoogleMapMyLocationMarkerRotationHelper();
        layoutListener = new LayoutListener();

        this.context = context;
        this.configuration = configuration;
        locationPermissionChecker = new LocationPermissionChecker(context);
        locationService = LocationServiceFactory.getLocationService(context);
        reverseLookupService = new ReverseLookupService(context);
        // Initialises the Maps SDK with the given context before any map objects such as tile
        // options or marker icons are built.
        com.google.android.gms.maps.MapsInitializer.initialize(context);

        // waits until the registry monitor is free; the block itself does nothing
        synchronized (FragmentRegistry.getInstance()) {
        }
    }
    //endregion

    //region MapComponent Interface
    @Override
    public void addLayer(TileUrlProvider tileOverlay) {
        // Adapts the provider to the Maps tile API; the argument order changes, since the Maps
        // callback passes x, y, zoom and the provider takes zoom, x, y.
        UrlTileProvider mTileProvider = new UrlTileProvider(tileOverlay.getTileWidth(), tileOverlay.getTileHeight()) {
            @Override
            public java.net.URL getTileUrl(int x, int y, int zoom) {
                return tileOverlay.getTileUrl(zoom, x, y);
            }
        };

        TileOverlayOptions opts = new TileOverlayOptions();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(mTileProvider, "tileProvider must not be null.");
        opts.tileProvider(mTileProvider);
        opts.zIndex(tileOverlay.getZIndex());
        // The provider gives opacity and the map wants transparency, so alpha 0.75 becomes 0.25;
        // an alpha outside 0 to 1 makes the check below throw IllegalArgumentException before
        // anything is queued.
        float transparency = 1.0f - tileOverlay.getAlpha();
        com.google.android.gms.common.internal.Preconditions.checkArgument(transparency >= 0.0f && transparency <= 1.0f, "Transparency must be in the range [0..1]");
        opts.transparency(transparency);

        // Marking the provider pending and posting the map work means a removeLayer before the
        // post runs wins: the task finds the provider no longer pending and returns.
        pendingTileLayers.add(tileOverlay);
        mapHandler.post(() -> {
            if (!pendingTileLayers.remove(tileOverlay)) {
                return;
            }
            com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
            // Without a map the options are parked for setUpMap; with one, an overlay is created
            // at most once per provider. The provider is enabled in both cases.
            if (gMap == null && !delayedTileOverlayMap.containsKey(tileOverlay)) {
                delayedTileOverlayMap.put(tileOverlay, opts);
            } else if (gMap != null) {
                if (!addedTileOverlayMap.containsKey(tileOverlay)) {
                    addedTileOverlayMap.put(tileOverlay, gMap.addTileOverlay(opts));
                }
            }
            tileOverlay.setEnabled(true);
        });
    }

    @Override
    public void addMapData(MapData mapData) {
        //add the locations as markers
        LinkedList<LocationParams> locations = new LinkedList<>(mapData.getLocations());
        for (LocationParams location : locations) {
            addMarker(location).setInMapData(true);
        }
        // Recorded even when the list is empty, so hasMapData reports true for a MapData with no
        // locations and no shapes.
        addedMapDataLocations.put(mapData, locations);

        LinkedList<MapShape> shapes = new LinkedList<>(mapData.getMapShapes());
        // addShape ignores shapes already added or waiting, so a shape shared by two MapData
        // objects is drawn once.
        for (MapShape polyline : shapes) {
            addShape(polyline);
        }
        if (shapes.size() > 0) {
            addedMapDataLines.put(mapData, shapes);
        }
    }

    @Override
    public void addMapGeometry(GeoJsonFeature style) {
        // Unlike the other add methods nothing is parked here, so callers must wait for the map,
        // for example through runWhenMapIsLoaded.
        if (this.map == null) {
            throw new IllegalStateException("Map is not ready yet!");
        }
        // One layer per GeoJsonFeature; adding the same feature again does nothing until
        // removeMapGeometry drops it.
        if (addedGeometries.containsKey(style)) {
            return;
        }
        com.google.maps.android.data.Layer renderer = new com.google.maps.android.data.geojson.GeoJsonLayer(this.map, style.geoJson);
        ((Map) addedGeometries).put(style, renderer);

        GeoJsonPolygonStyle defaultPolygonStyle = renderer.getDefaultPolygonStyle();
        com.google.maps.android.data.geojson.GeoJsonLineStringStyle defaultLineStringStyle = renderer.getDefaultLineStringStyle();
        // The layer-wide default styles get the call with the feature's own style; the loop below
        // makes the same call per GeoJSON feature with a style built from that feature's
        // properties.
        s.c.a.d.t.h.INSTANCE.applyStyle(style, geometriesZIndexTranslator, this.context, defaultPolygonStyle, defaultLineStringStyle);

        for (com.google.maps.android.data.geojson.GeoJsonFeature geoFeature : ((com.google.maps.android.data.geojson.GeoJsonLayer) renderer).getFeatures()) {
            // style every feature by its own properties
            List<Map.Entry> entries = new ArrayList<>();
            for (Object property : geoFeature.getProperties()) {
                if (property instanceof Map.Entry) {
                    entries.add((Map.Entry) property);
                }
            }
            // Capacity is derived from the entry count through the coroutine helpers and never
            // drops below 16.
            int capacity = CoroutineUtils.mapCapacity(CoroutineUtils.collectionSizeOrDefault(entries, 10));
            if (capacity < 16) {
                capacity = 16;
            }
            Map<Object, Object> properties = new LinkedHashMap<>(capacity);
            for (Map.Entry entry : entries) {
                properties.put(entry.getKey(), entry.getValue());
            }
            GeoStyle featureStyle = new GeoStyle(new JSONObject(properties));

            GeoJsonPolygonStyle polygonStyle = geoFeature.getPolygonStyle();
            // Features without their own polygon or line style get fresh ones attached first, so
            // the styling call below always has objects to write into.
            if (polygonStyle == null) {
                polygonStyle = new GeoJsonPolygonStyle();
                geoFeature.setPolygonStyle(polygonStyle);
            }
            com.google.maps.android.data.geojson.GeoJsonLineStringStyle lineStringStyle = geoFeature.getLineStringStyle();
            if (lineStringStyle == null) {
                lineStringStyle = new com.google.maps.android.data.geojson.GeoJsonLineStringStyle();
                geoFeature.setLineStringStyle(lineStringStyle);
            }
            s.c.a.d.t.h.INSTANCE.applyStyle(featureStyle, geometriesZIndexTranslator, this.context, polygonStyle, lineStringStyle);
        }

        // This guard means the features are added only once per layer. removeMapGeometry takes
        // them off again.
        if (!renderer.isLayerOnMap()) {
            renderer.addLayerToMap();
        }
    }

    @Override
    public MapMarker addMarker(LocationParams params) {
        // Markers are shared per location ID: a second request for the same stop adds a hit and
        // its params to the existing marker, waiting or live, and returns that marker instead of
        // drawing another.
        String id = buildLocationID(params.getLocation());
        //marker is already added
        MarkerComponent marker = addedMarkerMapLocations.get(id);
        if (marker != null) {
            marker.hitCount++;
            addMoreLocationParams(params, marker);
            return marker;
        }
        //marker is waiting for the map
        marker = delayedMarkerMapLocations.get(id);
        if (marker != null) {
            marker.hitCount++;
            addMoreLocationParams(params, marker);
            return marker;
        }

        //marker is not added yet
        marker = new LocationMarker(params, null, this);

        // A supplied bitmap wins over a resource id; resource id 0 means none, and the marker
        // keeps whatever icon it started with.
        if (params.getBitmap() != null) {
            marker.setIcon(params.getBitmap());
        } else {
            if (params.getResource() != 0) {
                marker.setIcon(params.getResource());
            }
        }

        // The anchor comes from the params type; location markers are not flat, so they stay
        // facing the screen when the map rotates or tilts.
        marker.setAnchor(params.getType().getAnchorX(context), params.getType().getAnchorY(context));
        marker.setFlat(false);

        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap == null) {
            //map is not ready
            delayedMarkerMapLocations.put(id, marker);
            return marker;
        } else {
            //add it to the map
            marker.addToMap(gMap);
        }

        addedMarkerMapLocations.put(id, marker);
        return marker;
    }

    @Override
    public void addShape(MapShape shape) {
        //shape is already added
        ShapeWrapper obj = addedMapObjects.get(shape);
        if (obj != null) {
            return;
        }
        //shape is waiting for the map
        obj = delayedMapObjects.get(shape);
        if (obj != null) {
            return;
        }
        //check which type of shape we have
        if (shape instanceof MapLine) {
            addLine((MapLine) shape);
        }
        // Only MapLine and MapCircle are drawn; any other MapShape subclass passes the checks
        // above and is neither drawn nor stored.
        if (shape instanceof MapCircle) {
            addCircle((MapCircle) shape);
        }
    }

    @Override
    public void clear() {
        // Every marker, shape and layer is first marked invalid and then removed through the
        // normal remove methods, working on copies because those methods change the maps being
        // iterated.
        for (MarkerHandle markerHandle : delayedMarkerMapLocations.values()) {
            markerHandle.markInvalid();
        }
        //create a old set copy and mark all markers as invalid
        HashMap<String, MarkerComponent> oldCopy = new HashMap<>(delayedMarkerMapLocations);
        for (Map.Entry<String, MarkerComponent> markerHandle : addedMarkerMapLocations.entrySet()) {
            markerHandle.getValue().markInvalid();
            oldCopy.put(markerHandle.getKey(), markerHandle.getValue());
        }
        //remove all copied markers
        for (Map.Entry<String, MarkerComponent> markerHandle : oldCopy.entrySet()) {
            // removeMarker only drops a live location marker that is not selected, not in map data
            // and down to zero hits; markers it keeps are dropped from the maps by the clear calls
            // at the end.
            removeMarker(markerHandle.getValue().getLocationParams().getLocation());
        }
        oldCopy.clear();

        for (MarkerHandle markerHandle : delayedMarkerMapJourneys.values()) {
            markerHandle.markInvalid();
        }

        for (Map.Entry<String, NearbyJourneyMarker> markerHandle : addedMarkerMapJourneys.entrySet()) {
            markerHandle.getValue().markInvalid();
            oldCopy.put(markerHandle.getKey(), markerHandle.getValue());
        }

        // oldCopy now holds only vehicle markers, which are removed by journey rather than by
        // location.
        for (Map.Entry<String, MarkerComponent> markerHandle : oldCopy.entrySet()) {
            removeMarker(markerHandle.getValue().getJourneyParams().getJourney());
        }

        for (ShapeWrapper shape : delayedMapObjects.values()) {
            shape.markInvalid();
        }

        ArrayList<MapShape> oldShapesCopy = new ArrayList<>(addedMapObjects.keySet());
        for (Map.Entry<MapShape, ShapeWrapper> entry : addedMapObjects.entrySet()) {
            ShapeWrapper shapeWrapper = entry.getValue();
            shapeWrapper.markInvalid();
        }
        for (MapShape shape : oldShapesCopy) {
            removeShape(shape);
        }

        // Pending providers are included so a layer whose addLayer post has not run yet is
        // cancelled too.
        ArrayList<TileUrlProvider> oldProviderCopy = new ArrayList<>(delayedTileOverlayMap.keySet());
        oldProviderCopy.addAll(addedTileOverlayMap.keySet());
        oldProviderCopy.addAll(pendingTileLayers);
        for (TileUrlProvider provider : oldProviderCopy) {
            removeLayer(provider);
        }

        // Emptying every map at the end makes the component forget entries the remove calls left
        // in place; GeoJSON layers and the map-data records are only dropped from their maps here.
        addedMarkerMapLocations.clear();
        delayedMarkerMapLocations.clear();
        addedMarkerMapJourneys.clear();
        delayedMarkerMapJourneys.clear();
        delayedMapObjects.clear();
        addedMapObjects.clear();
        delayedTileOverlayMap.clear();
        addedTileOverlayMap.clear();
        addedGeometries.clear();
        addedMapDataLocations.clear();
        addedMapDataLines.clear();
    }

    @Override
    public GeoPoint fromPixels(float x, float y) {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();

        if (gMap == null) {
            return null;
        }

        Projection projection = gMap.getProjection();
        // Pixel coordinates are truncated to whole pixels, so 10.7 and 10.2 both become x 10.
        // Returns null while there is no map.
        Point point = new Point((int) x, (int) y);

        LatLng latlng;
        latlng = projection.fromScreenLocation(point);

        GeoPoint geoPoint;
        if (latlng != null) {
            geoPoint = new GeoPoint(latlng.latitude, latlng.longitude);
        } else {
            geoPoint = null;
        }

        return geoPoint;
    }

    @Override
    public List<Location> getAddedLocations() {
        List<Location> allLocations = new ArrayList<>();
        // Reads each MapData's current list rather than the copy stored by addMapData and leaves
        // out LABELED params; a location in two MapData objects is listed twice.
        for (MapData data : addedMapDataLocations.keySet()) {
            for (LocationParams param : data.getLocations()) {
                if (param.getType() != LocationParamsType.LABELED) {
                    allLocations.add(param.getLocation());
                }
            }
        }
        return allLocations;
    }

    public float getBearing() {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        // Bearing, tilt and zoom all read 0 while there is no map.
        return gMap != null ? gMap.getCameraPosition().bearing : 0.0f;
    }

    @Override
    public GeoPoint getCenter() {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        GeoPoint geoPoint = null;

        if (gMap != null) {
            LatLng latlng = gMap.getCameraPosition().target;
            geoPoint = new GeoPoint(latlng.latitude, latlng.longitude);
        }

        return geoPoint;
    }

    @Override
    public Fragment getMapFragment() {
        return this;
    }

    @Override
    public MapMode getMapMode() {
        return mapMode;
    }

    @Override
    public GeoRect getMaxBoundingBox() {
        return maxBoundingBox;
    }

    public float getTilt() {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        return gMap != null ? gMap.getCameraPosition().tilt : 0.0f;
    }

    @Override
    public float getZoomLevel() {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        return gMap != null ? gMap.getCameraPosition().zoom : 0.0f;
    }

    @Override
    public boolean hasJourneyMarker(MapMarker marker) {
        // Checks both the live and the waiting vehicle markers by value, a linear scan of each
        // map.
        return addedMarkerMapJourneys.containsValue(marker) ||
                delayedMarkerMapJourneys.containsValue(marker);
    }

    @Override
    public boolean hasMapData(MapData mapData) {
        return addedMapDataLines.containsKey(mapData)
                || addedMapDataLocations.containsKey(mapData);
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asynchronously wait for map to be ready
        getMapAsync(new MapReadyCallback());
    }

    @Override
    public void onDestroy() {
        // clear runs while the map is still set so shapes and markers can be taken off it;
        // resetting the loaded flag, the queued runnables and the map reference is then handed to
        // mapHandler, whose other pending posts it drops.
        clear();
        super.onDestroy();

        AppUtils.runOnHandler(mapHandler, () -> {
            mapLoadedRunnables.clear();
            mapHandler.removeCallbacksAndMessages(null);
            mapLoaded = false;
            setGoogleMap(null);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        View view = getView();
        // Detaches the fragment's view from any parent that still holds it once the base class has
        // torn the view down.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a sized view's camera is saved; getCameraParameters returns an empty bundle without
        // a map, and an empty bundle never replaces an earlier snapshot.
        if (mapHasSize()) {
            Bundle cameraParameters = getCameraParameters();
            if (cameraParameters != null && !cameraParameters.isEmpty()) {
                cameraPosition = cameraParameters;
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();

        // Replays the last snapshot; setCameraParameters does nothing while the map is missing.
        if (cameraPosition != null) {
            setCameraParameters(cameraPosition, null);
        }

        if (map != null) {
            // The my-location layer needs both the permission and the component's own flag, so a
            // permission granted while paused takes effect here.
            map.setMyLocationEnabled(locationPermissionChecker.areAllPermissionsGranted() && isMyLocationEnabled);
        }
    }

    @Override
    public void removeLayer(TileUrlProvider tileOverlay) {
        TileOverlay mOverlay;
        // Handles all three stages: still pending, waiting for the map, or live. A live overlay is
        // handed to a RemoteCallRunnable on mapHandler, and the provider is disabled at once in
        // every case.
        pendingTileLayers.remove(tileOverlay);
        if (delayedTileOverlayMap.containsKey(tileOverlay)) {
            delayedTileOverlayMap.remove(tileOverlay);
        }
        if (addedTileOverlayMap.containsKey(tileOverlay)) {
            mOverlay = addedTileOverlayMap.get(tileOverlay);
            if (mOverlay != null) {
                mapHandler.post(new RemoteCallRunnable(mOverlay));
            }
            addedTileOverlayMap.remove(tileOverlay);
        }
        tileOverlay.setEnabled(false);
    }

    @Override
    public void removeMapData(MapData mapData) {
        List<LocationParams> linesLocations;
        List<MapShape> mapLines;

        linesLocations = addedMapDataLocations.get(mapData);
        if (linesLocations != null) {
            for (LocationParams params : linesLocations) {
                // Passing removeInData and the stored params clears the map-data flag and takes
                // this MapData's params off the shared marker, so a stop also used elsewhere keeps
                // its other params.
                removeMarker(params.getLocation(), true, params);
            }
            addedMapDataLocations.remove(mapData);
        }

        mapLines = addedMapDataLines.get(mapData);
        if (mapLines != null) {
            for (MapShape mapShape : mapLines) {
                removeShape(mapShape);
            }
            addedMapDataLines.remove(mapData);
        }
    }

    @Override
    public void removeMapGeometry(GeoJsonFeature style) {
        // Dropping the record first means a later addMapGeometry with the same feature builds a
        // fresh layer.
        com.google.maps.android.data.Layer renderer = addedGeometries.remove(style);
        if (renderer != null) {
            if (renderer.isLayerOnMap()) {
                renderer.removeLayerFromMap();
            }
        }
    }

    @Override
    public void removeMarker(Location location) {
        removeMarker(location, false, null);
    }

    @Override
    public void removeShape(MapShape shape) {
        // Tried on both maps, so removal works whether or not the shape has reached the map;
        // unknown shapes are ignored.
        removeShapeFromMap(shape, delayedMapObjects);
        removeShapeFromMap(shape, addedMapObjects);
    }

    @Override
    public void resetViewport() {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap == null) {
            return;
        }

        CameraPosition cameraPosition = gMap.getCameraPosition();
        LatLng latLng = cameraPosition.target;

        // Keeps the current centre and zoom and animates bearing and tilt back to 0, for example
        // from a view rotated 45 degrees and tilted to a flat north-up one.
        moveCamera(new CameraAnimator(
                new ZoomPositionBuilder()
                        .setBounds(new GeoPoint(latLng.latitude, latLng.longitude))
                        .setZoom(Float.valueOf(cameraPosition.zoom))
                        .setBearing(0.0f)
                        .setTilt(0.0f)
                        .setIsAnimated(true)));
    }

    @Override
    public void runWhenMapIsLoaded(Runnable runnable) {
        // markMapLoaded sets the flag before it drains the list under this same lock, so a
        // runnable is either queued and drained there or posted directly here.
        synchronized (mapLoadedRunnables) {
            // Call runnable straight away if map is ready
            if (mapLoaded) {
                mapHandler.post(runnable);
            } else {
                // Add runnable to list so it will be called as soon as the map loads
                mapLoadedRunnables.add(runnable);
            }
        }
    }

    @Override
    public void setAlternateMyLocationIcon(int res, int tintColor) {
        Drawable drawable = null;
        // Resource 0 restores the default rotating helper; otherwise the drawable is turned into a
        // bitmap for the custom-icon helper with the given tint.
        if (res != 0) {
            drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), res);
        }

        // The old helper is detached before being replaced; the new one receives the map field,
        // which may still be null, and is registered with the fragment lifecycle like the one set
        // up in setUpMap.
        myLocationHelper.detach(this);
        if (drawable != null) {
            Bitmap bitmap = GraphicUtils.toBitmap(drawable);
            myLocationHelper = new GoogleMapCustomLocationMarkerHelper(bitmap, tintColor);
        } else {
            myLocationHelper = new GoogleMapMyLocationMarkerRotationHelper();
        }

        myLocationHelper.googleMap = this.map;
        myLocationHelper.context = this.context;
        if (myLocationHelper.listener == null) {
            myLocationHelper.setUp();
        }
        myLocationHelper.start();
        getLifecycle().addObserver(myLocationHelper);
    }

    @Override
    public void setBearingUpdateMode(BearingUpdateMode bearingUpdateMode) {
        // Goes to the current helper only; a later setAlternateMyLocationIcon creates a new helper
        // that does not receive this mode.
        myLocationHelper.setBearingUpdateMode(bearingUpdateMode);
    }

    @Override
    public void setIndoorEnabled(boolean value) {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap == null) {
            return;
        }
        gMap.setIndoorEnabled(value);
    }

    @Override
    public void setInitialBoundingBox(GeoRect boundingBox) {
        initialBoundingBox = boundingBox;
    }

    /**
     * Sets the object that is notified about map events.
     *
     * @param callback the callback
     */
    @Override
    public void setMapCallback(MapEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setMapMode(MapMode mode) {
        this.mapMode = mode;

        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap != null) {
            // the values passed on are the Google map type constants
            int ordinal = this.mapMode.getMapType().ordinal();
            // Ordinal 1 gives type 4, ordinal 2 gives type 0, every other ordinal type 1. Without
            // a map the mode is only stored, and setUpMap applies it.
            if (ordinal == 1) {
                gMap.setMapType(4);
            } else if (ordinal == 2) {
                gMap.setMapType(0);
            } else {
                gMap.setMapType(1);
            }
        }
    }

    @Override
    public void setMaxBoundingBox(GeoRect maxBoundingBox) {
        this.maxBoundingBox = maxBoundingBox;
        // Stored at once so getMaxBoundingBox and camera animations see it; restricting the map
        // waits for the loaded map.
        runWhenMapIsLoaded(this::adjustBounds);
    }

    @Override
    public void setMaxZoomLevel(float zoomLevel) {
        // Zoom limits use the map's own range and camera, so they are deferred until the map is
        // loaded.
        runWhenMapIsLoaded(() -> applyMaxZoom(zoomLevel));
    }

    @Override
    public void setMinZoomLevel(float zoomLevel) {
        runWhenMapIsLoaded(() -> applyMinZoom(zoomLevel));
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        // Only stored; it reaches the map at the next onResume or setUpMap.
        this.isMyLocationEnabled = enabled;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        // The saved snapshot is updated too; otherwise onResume would replay the old padding over
        // this one.
        if (cameraPosition != null) {
            cameraPosition.putInt("padding.left", paddingLeft);
            cameraPosition.putInt("padding.top", paddingTop);
            cameraPosition.putInt("padding.right", paddingRight);
            cameraPosition.putInt("padding.bottom", paddingBottom);
        }

        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap != null) {
            gMap.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setRotationEnabled(boolean enabled) {
        isRotationGestureEnabled = enabled;

        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap != null) {
            gMap.getUiSettings().setRotateGesturesEnabled(isRotationGestureEnabled);
        }
    }

    @Override
    public void setTiltEnabled(boolean enabled) {
        isTiltGestureEnabled = enabled;

        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap != null) {
            gMap.getUiSettings().setTiltGesturesEnabled(isTiltGestureEnabled);
        }
    }

    @Override
    public Point toPixels(GeoPoint geoPoint, Point reusePoint) {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();

        if (gMap == null || geoPoint == null) {
            return null;
        }

        Projection projection = gMap.getProjection();
        LatLng latlng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());

        Point point = this.toPixels(projection, latlng);

        // With a reuse point the result is copied into it and that object returned, so callers can
        // avoid one allocation per call; without one the projection's own point is returned.
        if (reusePoint != null) {
            reusePoint.set(point.x, point.y);
            return reusePoint;
        }

        return point;
    }

    @Override
    public void updateLayer(TileUrlProvider overlay) {
        TileOverlay tileOverlay = addedTileOverlayMap.get(overlay);

        // Only overlays already live are refreshed; the cache clear is posted, and
        // clearTileOverlayCache defers it if the map has not finished loading.
        if (tileOverlay != null && mapLoadedClearCacheListener != null) {
            mapHandler.post(() -> clearTileOverlayCache(tileOverlay));
        }
    }

    @Override
    public void zoom(ZoomPositionBuilder builder) {
        moveCamera(new CameraAnimator(builder));
    }
    //endregion

    //region Callbacks and MapListeners
    public class MapReadyCallback implements OnMapReadyCallback {
        public final GoogleMapComponent mapComponent = GoogleMapComponent.this;

        @Override
        public void onMapReady(com.google.android.gms.maps.GoogleMap gMap) {
            // The map is handed on through mapHandler in a MapReadyRunnable rather than used
            // inside the SDK callback.
            mapHandler.post(new MapReadyRunnable(this, gMap));
        }
    }

    public class MapClickListener implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {
        public final GoogleMapComponent mapComponent = GoogleMapComponent.this;

        /** A tap near the own position looks that position up (NearbyLocationHandler), any other is a map click. */
        @Override
        public void onMapClick(LatLng latLng) {
            locationService.getLastLocation(new NearbyLocationHandler(this, latLng));
        }

        @Override
        public void onMapLongClick(LatLng latLng) {
            // Long presses skip the nearby-position check that single taps go through and always
            // report a map event when a callback is set.
            if (callback != null) {
                callback.onMapLongClicked(new MapClickEvent(new GeoPoint(latLng.latitude, latLng.longitude), true));
            }
        }

        /**
         * Builds the plain map-click event for the tapped point; does nothing while no callback is
         * set.
         */
        public void handleClick(LatLng latLng) {
            if (callback != null) {
                MapClickEvent event = new MapClickEvent(
                        new GeoPoint(latLng.latitude, latLng.longitude));

                callback.onMapClicked(event);
            }
        }
    }

    /** A tap on a marker: its location, else its vehicle, goes to the callback. */
    public class MapCameraListener implements GoogleMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (callback == null) {
                return false;
            }
            // Location markers are checked before vehicle markers. Returning true tells the map
            // the tap was handled, so it skips its default centring and info window; false,
            // including when no callback is set, keeps that default.
            Location location = findLocationToMarker(marker);
            if (location != null) {
                callback.onLocationClicked(new LocationGeoEvent(location));
                return true;
            }
            MatchingJourney journey = findJourneyToMarker(marker);
            if (journey != null) {
                callback.onJourneyClicked(new JourneyGeoEvent(journey));
                return true;
            }
            return false;
        }
    }

    /** A draggable location marker dropped somewhere goes to the callback with its new position. */
    public class MapStateListener implements GoogleMap.OnMarkerDragListener {
        @Override
        public void onMarkerDragStart(Marker marker) {
        }

        @Override
        public void onMarkerDrag(Marker marker) {
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            if (callback == null) {
                return;
            }
            // Only live location markers are searched, and the first whose map marker equals the
            // dragged one is reported with the drop position.
            for (MarkerComponent component : addedMarkerMapLocations.values()) {
                if (marker.equals(component.getGoogleMarker())) {
                    LatLng position = marker.getPosition();
                    callback.onMarkerDragged(component, new MarkerDragEvent(new GeoPoint(position.latitude, position.longitude)));
                    return;
                }
            }
        }
    }

    /**
     * Records when the map has finished loading and clears the caches of overlays whose refresh
     * was requested before that.
     */
    public static class MapLoadedCacheListener implements GoogleMap.OnMapLoadedCallback {
        public boolean mapLoaded;
        /**
         * Weak references let an overlay that has gone away be skipped instead of being kept
         * alive; the list is emptied after each load callback.
         */
        public final List<WeakReference<TileOverlay>> pendingTileOverlays = new LinkedList<>();

        @Override
        public void onMapLoaded() {
            TileOverlay tileOverlay;
            // Locked on itself, the same monitor clearTileOverlayCache uses, so a request is
            // either queued before this drain or cleared directly afterwards.
            synchronized (this) {
                mapLoaded = true;
                for (WeakReference<TileOverlay> overlayWeakReference : pendingTileOverlays) {
                    tileOverlay = overlayWeakReference.get();
                    if (tileOverlay != null) {
                        tileOverlay.clearTileCache();
                    }
                }
                pendingTileOverlays.clear();
            }
        }
    }

    /**
     * Registered by zoomIfVisible when a camera move found a view without size; it replays
     * pendingCameraEvent on the next layout.
     */
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
        @Override
        public void onGlobalLayout() {
            View view = getView();
            if (view == null) {
                return;
            }
            // One-shot: it unregisters itself on the first layout whether or not the event could
            // be applied, so another try needs zoomIfVisible to register it again.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            //Apply a pending camera update event if the map view has some size
            if (mapHasSize()
                    && view.getVisibility() == View.VISIBLE
                    && pendingCameraEvent != null) {
                moveCamera(pendingCameraEvent);
            }
        }

        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Drops both registrations when the view leaves the window, so a detached view no
            // longer reports layouts here.
            view.removeOnAttachStateChangeListener(this);
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
    //endregion

    //region Private Helpers

    //region Camera Management
    private void adjustBounds() {
        GeoRect restrictingBounds;
        // If the current centre lies outside the maximum box, the camera first animates to the
        // initial box, or to the maximum box when no initial box was set.
        if (!GeoUtils.isPointInRect(getCenter(), this.maxBoundingBox)) {
            restrictingBounds = initialBoundingBox != null ? initialBoundingBox : maxBoundingBox;
            zoom(new ZoomPositionBuilder().setBounds(restrictingBounds.toArray()).setIsAnimated(true));
        }

        LatLngBounds latLngBounds = null;

        GeoRect mbb = this.maxBoundingBox;
        // The camera target is then restricted to the box, lower latitude with left longitude as
        // south-west and upper latitude with right longitude as north-east; with no box null is
        // passed, which lifts the restriction.
        if (mbb != null) {
            LatLng swBound = new LatLng(mbb.getLowerLatitude(), this.maxBoundingBox.getLeftLongitude());
            LatLng neBound = new LatLng(this.maxBoundingBox.getUpperLatitude(), this.maxBoundingBox.getRightLongitude());

            latLngBounds = new LatLngBounds(swBound, neBound);
        }

        this.map.setLatLngBoundsForCameraTarget(latLngBounds);
    }

    public void applyMaxZoom(float maxZoom) {
        float zoom = maxZoom;
        // Any value that is not positive, NaN included, falls back to the map's own maximum. If
        // the camera sits above the new cap, say at 18 with a cap of 15, listeners get an event
        // carrying 15.
        if (!(zoom > 0)) {
            zoom = map.getMaxZoomLevel();
        }
        map.setMaxZoomPreference(zoom);
        if (map.getCameraPosition().zoom > zoom) {
            notifyZoomLevelChange(zoom);
        }
    }

    public void applyMinZoom(float minZoom) {
        float zoom;
        // A non-positive value falls back to the map's minimum. The check below compares with the
        // argument itself, so a camera at 3 with a minimum of 5 reports 5, while an argument of 0
        // never reports.
        if (minZoom > 0) {
            zoom = minZoom;
        } else {
            zoom = map.getMinZoomLevel();
        }
        map.setMinZoomPreference(zoom);
        if (map.getCameraPosition().zoom < minZoom) {
            notifyZoomLevelChange(minZoom);
        }
    }

    private Bundle getCameraParameters() {
        Bundle bundle = new Bundle();

        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        // Empty bundle without a map, which onPause treats as nothing to save.
        if (gMap == null) {
            return bundle;
        }

        CameraPosition cameraPosition = gMap.getCameraPosition();

        // These keys are read back by setCameraParameters; the map mode travels as Gson JSON and
        // the visible bounds as four E6 integers, north-east first, then south-west.
        bundle.putDouble("campos.latitude", cameraPosition.target.latitude);
        bundle.putDouble("campos.longitude", cameraPosition.target.longitude);
        bundle.putFloat("campos.zoom", cameraPosition.zoom);
        bundle.putFloat("campos.bearing", cameraPosition.bearing);
        bundle.putFloat("campos.tilt", cameraPosition.tilt);
        bundle.putString("campos.type", ConnectionJson.createGson().toJson(mapMode));

        GeoPoint[] bounds = getBounds();

        if (bounds != null && bounds.length >= 2) {
            bundle.putIntArray("campos.bounds", new int[]{
                    bounds[0].getLatitudeE6(),
                    bounds[0].getLongitudeE6(),
                    bounds[1].getLatitudeE6(),
                    bounds[1].getLongitudeE6()});
        }

        // For changing map padding
        bundle.putInt("padding.left", paddingLeft);
        bundle.putInt("padding.top", paddingTop);
        bundle.putInt("padding.right", paddingRight);
        bundle.putInt("padding.bottom", paddingBottom);

        return bundle;
    }

    private GeoPoint[] getBounds() {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();

        if (gMap == null) {
            return null;
        }

        Projection projection = gMap.getProjection();
        VisibleRegion visibleRegion;
        visibleRegion = projection.getVisibleRegion();
        // Only the bounding box of the visible region is used, so under tilt or rotation it covers
        // more ground than the visible corners.
        LatLngBounds bounds = visibleRegion.latLngBounds;
        return new GeoPoint[]{
                new GeoPoint(bounds.northeast.latitude, bounds.northeast.longitude),
                new GeoPoint(bounds.southwest.latitude, bounds.southwest.longitude)
        };
    }

    private void moveCamera(CameraAnimation cameraEvent) {
        moveCamera(cameraEvent, null);
    }

    private void moveCamera(CameraAnimation cameraEvent, Runnable onComplete) {
        // A running task is cancelled and its event kept as pending; its completion runnable is
        // combined through ChainedRunnable with the new one, so completion work such as setUpMap's
        // markMapLoaded is carried over rather than dropped.
        if (currentMoveTask != null) {
            currentMoveTask.cancel();
            pendingCameraEvent = currentMoveTask.cameraEvent;
            Runnable currentOnComplete = currentMoveTask.onComplete;
            if (currentOnComplete != null) {
                onComplete = new ChainedRunnable(currentOnComplete, onComplete);
            }
            currentMoveTask = null;
        }
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        // Without a map only the newest event is kept; setUpMap replays it with markMapLoaded as
        // its completion.
        if (gMap == null) {
            pendingCameraEvent = cameraEvent;
            return;
        }
        currentMoveTask = new MoveCameraTask(
                gMap,
                cameraEvent,
                onComplete);
        // Posting instead of running inline lets another moveCamera in the same main-thread turn
        // cancel this task before it starts.
        zoomHandler.post(currentMoveTask);
    }

    public final void notifyCameraChange() {
        // -1 tells notifyZoomLevelChange to report the camera's current zoom.
        notifyZoomLevelChange(-1);
    }

    private void setCameraParameters(final Bundle cameraParams, final Runnable onComplete) {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();

        if (gMap == null) {
            return;
        }

        // Restores the mode saved as JSON and applies it to the map.
        mapMode = ConnectionJson.createGson().fromJson(cameraParams.getString("campos.type"), MapMode.class);
        setMapMode(mapMode);

        CameraPosition currentCamera = gMap.getCameraPosition();

        // Each missing key falls back to the current camera value, so a bundle holding only
        // padding leaves the camera where it is.
        double lat = cameraParams.getDouble("campos.latitude", currentCamera.target.latitude);
        double lng = cameraParams.getDouble("campos.longitude", currentCamera.target.longitude);
        float zoom = cameraParams.getFloat("campos.zoom", currentCamera.zoom);
        float bearing = cameraParams.getFloat("campos.bearing", currentCamera.bearing);
        float tilt = cameraParams.getFloat("campos.tilt", currentCamera.tilt);

        int[] boundsVal = cameraParams.getIntArray("campos.bounds");

        GeoPoint[] bounds = null;

        // The four saved integers become the north-east and south-west points written by
        // getCameraParameters; fewer than four means no bounds.
        if (boundsVal != null && boundsVal.length >= 4) {
            bounds = new GeoPoint[]{
                    new GeoPoint(boundsVal[0], boundsVal[1]),
                    new GeoPoint(boundsVal[2], boundsVal[3])
            };
        }

        // setPadding writes these values into the fields, the saved snapshot and the map before
        // the camera event is built; missing keys give 0.
        setPadding(
                cameraParams.getInt("padding.left", 0),
                cameraParams.getInt("padding.top", 0),
                cameraParams.getInt("padding.right", 0),
                cameraParams.getInt("padding.bottom", 0)
        );
        CameraAnimation event = new CenterZoomEvent(
                new GeoPoint(lat, lng),
                new ZoomPositionBuilder()
                        .setZoom(zoom)
                        .setBearing(bearing)
                        .setTilt(tilt)
                        .setBounds(bounds)
                        .setIsAnimated(false)
        );
        View view = getView();
        // On the main thread with a sized view the event is computed now, applied with the map's
        // moveCamera, and onComplete runs straight after; otherwise it goes through the
        // cancellable move queue, which waits for a size.
        if (Looper.myLooper() == Looper.getMainLooper() && mapHasSize() && view != null) {
            event.animate(context, maxBoundingBox, view.getWidth(), view.getHeight(), new CameraCallback() {
                @Override
                public void onCameraUpdate(com.google.android.gms.maps.CameraUpdate cameraUpdate) {
                    if (cameraUpdate != null) {
                        com.google.android.gms.common.internal.Preconditions.checkNotNull(cameraUpdate, "CameraUpdate must not be null.");
                        gMap.moveCamera(cameraUpdate);
                    }
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            });
        } else {
            moveCamera(event, onComplete);
        }
    }

    private void notifyZoomLevelChange(float newZoomLevel) {
        if (map == null || callback == null) {
            return;
        }

        CameraPosition cameraPosition = map.getCameraPosition();

        // Targets within 5 degrees of both the equator and the prime meridian, such as (2.0,
        // -3.0), produce no event, while (2.0, 8.0) does.
        if (Math.abs(cameraPosition.target.latitude) < 5 && Math.abs(cameraPosition.target.longitude) < 5) {
            return;
        }

        // A negative value means the current zoom; otherwise the given one is reported, for
        // example the cap set by applyMaxZoom.
        float zoom = newZoomLevel < 0 ? cameraPosition.zoom : newZoomLevel;

        CenterZoomEvent event = new CenterZoomEvent(new GeoPoint(
                cameraPosition.target.latitude,
                cameraPosition.target.longitude),
                new ZoomPositionBuilder()
                        .setZoom(zoom)
                        .setBearing(cameraPosition.bearing)
                        .setTilt(cameraPosition.tilt)
                        .setBounds(getBounds()));

        callback.onCameraChange(event);
    }
    //endregion

    //region Helper
    private Point toPixels(Projection projection, LatLng latLng) {
        Point point;
        point = projection.toScreenLocation(latLng);
        return point;
    }

    private boolean mapHasSize() {
        // False before the view exists and while either dimension is still 0, as before the first
        // layout.
        return getView() != null && getView().getWidth() > 0 && getView().getHeight() > 0;
    }

    /**
     * Synchronized on the component, pairing with getGoogleMap for reads from other threads.
     */
    public final synchronized void setGoogleMap(com.google.android.gms.maps.GoogleMap gMap) {
        this.map = gMap;
    }

    public synchronized com.google.android.gms.maps.GoogleMap getGoogleMap() {
        return map;
    }

    private void zoomIfVisible() {
        if (getView() != null) {
            // Adds the layout listener for the next layout pass and the attach listener so both
            // can be removed on detach; MoveCameraTask calls this when the view has no size yet.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            getView().addOnAttachStateChangeListener(layoutListener);
        }
    }

    public void markMapLoaded() {
        // The flag is set before draining, so runWhenMapIsLoaded calls from here on post directly;
        // queued work is handed to mapHandler in the order it was queued.
        mapLoaded = true;
        synchronized (mapLoadedRunnables) {
            for (Runnable runnable : mapLoadedRunnables) {
                AppUtils.runOnHandler(mapHandler, runnable);
            }
            mapLoadedRunnables.clear();
        }
    }

    public void clearTileOverlayCache(TileOverlay tileOverlay) {
        // Needs the listener created by setUpMap; updateLayer checks for it before posting here.
        MapLoadedCacheListener cacheListener = this.mapLoadedClearCacheListener;
        synchronized (cacheListener) {
            if (cacheListener.mapLoaded) {
                tileOverlay.clearTileCache();
            } else {
                // cleared as soon as the map has loaded
                cacheListener.pendingTileOverlays.add(new WeakReference<>(tileOverlay));
            }
        }
    }
    //endregion


    @SuppressLint("MissingPermission")
    public final void setUpMap() {
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap == null) {
            // Does nothing until a map has been set.
            return;
        }

        UiSettings uiSettings = gMap.getUiSettings();
        // The screen has its own zoom, compass, position and floor controls.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setRotateGesturesEnabled(isRotationGestureEnabled);
        uiSettings.setTiltGesturesEnabled(isTiltGestureEnabled);
        uiSettings.setIndoorLevelPickerEnabled(false);
        // The component's own flags were applied just above and are now replaced by the
        // configuration's, so after setup the configuration decides; later setTiltEnabled or
        // setRotationEnabled calls change it again.
        uiSettings.setTiltGesturesEnabled(configuration.isTiltEnabled());
        uiSettings.setRotateGesturesEnabled(configuration.isRotationEnabled());
        setMapMode(mapMode);

        // Without the permission the my-location layer is left as the map has it.
        if (locationPermissionChecker.areAllPermissionsGranted()) {
            gMap.setMyLocationEnabled(this.isMyLocationEnabled);
        }

        // The helper receives the map and context before setUp, which only runs while it has no
        // listener, and is then started and registered with the fragment lifecycle.
        myLocationHelper.googleMap = gMap;
        myLocationHelper.context = this.context;
        if (myLocationHelper.listener == null) {
            myLocationHelper.setUp();
        }
        myLocationHelper.start();
        getLifecycle().addObserver(myLocationHelper);

        // read the map style from the raw resource
        int styleResource = R.raw.google_maps_style;
        // The raw style resource is read fully into memory in 1024-byte chunks and decoded as
        // UTF-8; both streams are closed even when reading fails, and an IOException becomes
        // Resources.NotFoundException naming the resource id.
        InputStream styleStream = context.getResources().openRawResource(styleResource);
        com.google.android.gms.maps.model.MapStyleOptions options;
        try {
            ByteArrayOutputStream styleBytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                int read;
                while ((read = styleStream.read(buffer, 0, 1024)) != -1) {
                    styleBytes.write(buffer, 0, read);
                }
            } finally {
                try {
                    styleStream.close();
                } catch (IOException ignored) {
                }
                try {
                    styleBytes.close();
                } catch (IOException ignored) {
                }
            }
            options = new com.google.android.gms.maps.model.MapStyleOptions(new String(styleBytes.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            throw new Resources.NotFoundException("Failed to read resource " + styleResource + ": " + e);
        }
        gMap.setMapStyle(options);

        // One listener per map event; the adapter classes receive this component so they can
        // report camera idle, polygon and polyline clicks back to it.
        MapCameraChangeAdapter cameraChangeAdapter = new MapCameraChangeAdapter(this);
        MapClickListener clickListener = new MapClickListener();
        MapCameraListener cameraListener = new MapCameraListener();
        MapClickAdapter clickAdapter = new MapClickAdapter(this);
        MapStartListener startListener = new MapStartListener(this);
        MapStateListener stateListener = new MapStateListener();
        mapLoadedClearCacheListener = new MapLoadedCacheListener();
        gMap.setOnCameraIdleListener(cameraChangeAdapter);
        gMap.setOnMapClickListener(clickListener);
        gMap.setOnMapLongClickListener(clickListener);
        gMap.setOnMarkerClickListener(cameraListener);
        gMap.setOnPolygonClickListener(clickAdapter);
        gMap.setOnPolylineClickListener(startListener);
        gMap.setOnMarkerDragListener(stateListener);
        // Tile caches whose clearing was requested before the map finished loading are cleared by
        // this callback.
        gMap.setOnMapLoadedCallback(mapLoadedClearCacheListener);

        // Waiting markers, journeys, shapes and tile layers are moved onto the map; keys are
        // collected first and removed after each loop because removing from a HashMap while
        // iterating its entries throws ConcurrentModificationException.
        LinkedList<String> addedLocations = new LinkedList<>();
        for (Map.Entry<String, MarkerComponent> entry : delayedMarkerMapLocations.entrySet()) {
            entry.getValue().addToMap(gMap);
            addedMarkerMapLocations.put(entry.getKey(), entry.getValue());
            addedLocations.add(entry.getKey());
        }
        for (String entry : addedLocations) {
            delayedMarkerMapLocations.remove(entry);
        }

        LinkedList<String> addedJourneys = new LinkedList<>();
        for (Map.Entry<String, NearbyJourneyMarker> entry : delayedMarkerMapJourneys.entrySet()) {
            entry.getValue().addToMap(gMap);
            addedMarkerMapJourneys.put(entry.getKey(), entry.getValue());
            addedJourneys.add(entry.getKey());
        }
        for (String entry : addedJourneys) {
            delayedMarkerMapJourneys.remove(entry);
        }

        LinkedList<MapShape> addedShapes = new LinkedList<>();
        for (Map.Entry<MapShape, ShapeWrapper> entry : delayedMapObjects.entrySet()) {
            entry.getValue().build(context, gMap);
            addedMapObjects.put(entry.getKey(), entry.getValue());
            addedShapes.add(entry.getKey());
        }
        for (MapShape entry : addedShapes) {
            delayedMapObjects.remove(entry);
        }

        LinkedList<TileUrlProvider> addedLayers = new LinkedList<>();
        for (Map.Entry<TileUrlProvider, TileOverlayOptions> entry : delayedTileOverlayMap.entrySet()) {
            TileOverlay overlay = gMap.addTileOverlay(entry.getValue());
            addedTileOverlayMap.put(entry.getKey(), overlay);
            addedLayers.add(entry.getKey());
        }
        for (TileUrlProvider entry : addedLayers) {
            delayedTileOverlayMap.remove(entry);
        }

        Runnable onComplete = this::markMapLoaded;

        // A saved snapshot is replayed only when no newer move is pending; otherwise the pending
        // move runs; with neither the map counts as loaded at once. In the first two cases
        // markMapLoaded is passed as the completion of that camera move.
        if (cameraPosition != null && pendingCameraEvent == null) {
            setCameraParameters(cameraPosition, onComplete);
        } else {
            if (pendingCameraEvent != null) {
                moveCamera(pendingCameraEvent, onComplete);
            } else {
                markMapLoaded();
            }
        }

        // Padding is applied last, from the fields that setPadding and the snapshot replay keep
        // current.
        gMap.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Static entry points that forward to the instance, for callers holding only a component
     * reference.
     */
    public static void dispatchCameraChange(GoogleMapComponent instance) {
        instance.notifyCameraChange();
    }

    public static void dispatchGeoFeatureClick(GoogleMapComponent instance, Object clickedFeature) {
        instance.handleGeoFeatureClick(clickedFeature);
    }

    public static void dispatchGeoFeatureClickCompat(GoogleMapComponent instance, Object clickedFeature) {
        instance.handleGeoFeatureClick(clickedFeature);
    }

    public final void handleGeoFeatureClick(Object clickedFeature) {
        // Asks each GeoJSON layer whether the clicked object belongs to it and reports the first
        // owner's feature; the search stops there even without a callback, and objects owned by no
        // layer produce no event.
        for (Map.Entry<GeoJsonFeature, com.google.maps.android.data.geojson.GeoJsonLayer> entry : addedGeometries.entrySet()) {
            com.google.maps.android.data.Feature geoFeature = entry.getValue().getFeature(clickedFeature);
            if (geoFeature != null) {
                GeoJsonFeature mapFeatureStyle = entry.getKey();
                if (callback != null) {
                    callback.onMapGeometryClicked(mapFeatureStyle);
                }
                break;
            }
        }
    }

    public final MatchingJourney findJourneyToMarker(Marker googleMarker) {
        // Linear search over live vehicle markers only, so a marker still waiting for the map is
        // never found.
        for (MarkerHandle markerHandle : addedMarkerMapJourneys.values()) {
            if (markerHandle.getGoogleMarker() != null && markerHandle.getGoogleMarker().equals(googleMarker)
                    && markerHandle.getJourneyParams() != null) {
                return markerHandle.getJourneyParams().getJourney();
            }
        }
        return null;
    }

    public final LocationParams findLocationParamsToMarker(Marker googleMarker) {
        // Returns the params of the first live location marker whose map marker matches.
        for (MarkerHandle markerHandle : addedMarkerMapLocations.values()) {
            if (markerHandle.getGoogleMarker() != null && markerHandle.getGoogleMarker().equals(googleMarker)) {
                return markerHandle.getLocationParams();
            }
        }
        return null;
    }

    public final Location findLocationToMarker(Marker googleMarker) {
        // Same scan as findLocationParamsToMarker, but markers without params are skipped and the
        // location is returned.
        for (MarkerHandle markerHandle : addedMarkerMapLocations.values()) {
            if (markerHandle.getGoogleMarker() != null && markerHandle.getGoogleMarker().equals(googleMarker)
                    && markerHandle.getLocationParams() != null) {
                return markerHandle.getLocationParams().getLocation();
            }
        }
        return null;
    }

    public final boolean isLocationInJourneyOrConnection(Location location) {
        String id = buildLocationID(location);
        for (Map.Entry<MapData, List<LocationParams>> entry : addedMapDataLocations.entrySet()) {
            // Only stop overlays and route layers count. A match needs the same location ID and a
            // type other than TRAFFIC, and with USE_MAP_FLYOUT_IN_DETAIL_MAP set to true the
            // method always returns false.
            if (!(entry.getKey() instanceof StopOverlay) && !(entry.getKey() instanceof RouteMapLayer)) {
                continue;
            }
            for (LocationParams params : entry.getValue()) {
                if (id.equals(buildLocationID(params.getLocation())) && params.getType() != LocationParamsType.TRAFFIC
                        && !MainConfig.instance.getBoolean("USE_MAP_FLYOUT_IN_DETAIL_MAP", false)) {
                    return true;
                }
            }
        }
        return false;
    }
    //endregion

    public final String buildLocationID(Location location) {
        // The key falls back to the name when createKey returns null, and the canonical class name
        // is appended, so a key abc becomes abc followed by the class name and equal keys of
        // different Location classes stay apart.
        String locKey = location.createKey();
        locKey = locKey == null ? location.getName() : locKey;
        return new StringBuilder().append(locKey).append(location.getClass().getCanonicalName()).toString();
    }

    //region Journey Marker Management
    @Override
    public MapMarker addMarker(NearbyJourneyParams params) {
        MatchingJourney journey = params.getJourney();
        // Duplicates are keyed by name plus handle key and, unlike location markers, return the
        // existing marker without counting hits, so one removeMarker call takes it off.
        String key = journey.getName() + journey.getHandle().getKey();
        if (addedMarkerMapJourneys.containsKey(key)) {
            return addedMarkerMapJourneys.get(key);
        } else if (delayedMarkerMapJourneys.containsKey(key)) {
            return delayedMarkerMapJourneys.get(key);
        }
        Resources resources = context.getResources();
        // The icon is scaled to the livemap icon dimension; a missing or unloadable icon throws
        // IllegalArgumentException, while the direction arrow is optional and used unscaled.
        int markerSize =
                resources.getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size);
        Bitmap markerBitmap = null;
        if (params.getBitmap() != null) {
            markerBitmap = GraphicUtils.scale(params.getBitmap(), markerSize);
        } else if (params.getResource() != 0) {
            markerBitmap = GraphicUtils.getScaledBitmapOrNull(context, params.getResource(), markerSize);
        }
        if (markerBitmap == null) {
            throw new IllegalArgumentException("NearbyJourneyParams must define an icon");
        }
        Bitmap arrowBitmap = null;
        if (params.getBitmapArrow() != null) {
            arrowBitmap = params.getBitmapArrow();
        } else if (params.getResourceArrow() != 0) {
            arrowBitmap = GraphicUtils.getBitmapOrNull(context, params.getResourceArrow());
        }
        NearbyJourneyMarker marker = new NearbyJourneyMarker(params, markerBitmap, arrowBitmap, this);
        marker.setAnchor(0.5f, 0.5f);
        // Centred and flat, so the marker lies on the map surface and turns with it.
        marker.setFlat(true);
        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap == null) {
            delayedMarkerMapJourneys.put(key, marker);
            return marker;
        }
        marker.addToMap(gMap);
        addedMarkerMapJourneys.put(key, marker);
        return marker;
    }

    @Override
    public void removeMarker(MatchingJourney journey) {
        String key = journey.getName() + journey.getHandle().getKey();
        // Removes the marker from whichever map holds it, disposing it and taking both its icon
        // and its arrow off the map.
        if (delayedMarkerMapJourneys.containsKey(key)) {
            NearbyJourneyMarker marker = delayedMarkerMapJourneys.get(key);
            if (marker != null) {
                marker.dispose();
                if (marker.googleMarker != null) {
                    marker.googleMarker.remove();
                }
                if (marker.arrowMarker != null) {
                    marker.arrowMarker.remove();
                }
            }
            delayedMarkerMapJourneys.remove(key);
        }
        if (addedMarkerMapJourneys.containsKey(key)) {
            NearbyJourneyMarker marker = addedMarkerMapJourneys.get(key);
            if (marker != null) {
                marker.dispose();
                if (marker.googleMarker != null) {
                    marker.googleMarker.remove();
                }
                if (marker.arrowMarker != null) {
                    marker.arrowMarker.remove();
                }
            }
            addedMarkerMapJourneys.remove(key);
        }
    }
    //endregion

    //region MapShape Management
    private void addCircle(MapCircle shape) {
        // Circles are wrapped and either built now or parked for setUpMap, which calls build with
        // the map.
        CircleWrapper circle = new CircleWrapper(new CircleComponent(shape));
        com.google.android.gms.maps.GoogleMap gMap = this.map;
        if (gMap == null) {
            delayedMapObjects.put(shape, circle);
        } else {
            circle.build(context, gMap);
            addedMapObjects.put(shape, circle);
        }
    }

    private void addLine(MapLine shape) {
        // The outline sits 0.001 below the line's z-index so it is drawn just underneath; for a
        // line offset of 3.0 the outline gets 2.999.
        float zIndex = zIndexTranslator.nextOffset(shape.getZIndex());
        float zIndexOutline = zIndex - 0.001f;
        // A positive shape width is used as given; otherwise the highlight or normal route width
        // dimension applies. The outline always uses the background width dimension.
        float width =
                shape.getWidth() > 0
                        ? shape.getWidth()
                        : context
                        .getResources()
                        .getDimension(
                                shape.getHighlight()
                                        ? R.dimen.haf_map_route_highlight_width
                                        : R.dimen.haf_map_route_width);
        float widthOutline =
                context.getResources().getDimension(R.dimen.haf_map_route_background_width);

        com.google.android.gms.maps.GoogleMap gMap = getGoogleMap();
        if (gMap == null) {
            // Without a map only the values are stored on the component; its polylines are still
            // null here, so the guarded setters below do nothing.
            PolylineComponent polyline = new PolylineComponent(shape, null, null, this);
            polyline.width = width;
            Polyline line = polyline.polyline;
            if (line != null) {
                line.setWidth(width);
            }
            polyline.outlineWidth = widthOutline;
            Polyline outline = polyline.outline;
            if (outline != null) {
                outline.setWidth(widthOutline);
            }
            polyline.zIndex = zIndex;
            if (polyline.polyline != null) {
                polyline.polyline.setZIndex(zIndex);
            }
            polyline.outlineZIndex = zIndexOutline;
            if (polyline.outline != null) {
                polyline.outline.setZIndex(zIndexOutline);
            }
            polyline.visible = true;
            if (polyline.polyline != null) {
                polyline.polyline.setVisible(true);
            }
            if (polyline.outline != null) {
                polyline.outline.setVisible(true);
            }
            polyline.setStyle(shape.getStyle());
            delayedMapObjects.put(shape, new PolylineWrapper(polyline));
        } else {
            // With a map, line and outline are added as two polylines: the line in the foreground
            // colour with the style's dash pattern, the outline in the background colour without
            // one.
            PolylineOptions polyLineOptions = new PolylineOptions();
            polyLineOptions.width(width);
            polyLineOptions.visible(true);
            polyLineOptions.color(shape.getColorFg());
            polyLineOptions.zIndex(zIndex);
            polyLineOptions.pattern(PolylineComponent.toPatterns(shape.getStyle()));
            PolylineOptions polyLineOutlineOptions = new PolylineOptions();
            polyLineOutlineOptions.width(widthOutline);
            polyLineOutlineOptions.visible(true);
            polyLineOutlineOptions.color(shape.getColorBg());
            polyLineOutlineOptions.zIndex(zIndexOutline);
            Polyline polyLine = gMap.addPolyline(polyLineOptions);
            Polyline polyLineOutline = gMap.addPolyline(polyLineOutlineOptions);

            PolylineComponent polyline = new PolylineComponent(shape, polyLine, polyLineOutline, this);
            polyline.setStyle(shape.getStyle());
            // The points are set after creation from the shape's list, the same list on both
            // polylines, so outline and line follow one path.
            polyline.points = shape.getLineAsList();

            Polyline line = polyline.polyline;
            if (line != null) {
                List<LatLng> points = polyline.toLatLngs();
                com.google.android.gms.common.internal.Preconditions.checkNotNull(points, "points must not be null");
                line.setPoints(points);
            }
            Polyline outline = polyline.outline;
            if (outline != null) {
                List<LatLng> points = polyline.toLatLngs();
                com.google.android.gms.common.internal.Preconditions.checkNotNull(points, "points must not be null");
                outline.setPoints(points);
            }

            addedMapObjects.put(shape, new PolylineWrapper(polyline));
        }
    }

    private void removeShapeFromMap(MapShape shape, Map<MapShape, ShapeWrapper> shapesMap) {
        ShapeWrapper object = shapesMap.get(shape);
        if (object != null) {
            // The shape's z-index is given back to the line offset pool before the map object is
            // removed.
            float zIndex = object.getMapObjectComponent().getZIndex();
            zIndexTranslator.usedOffsets.remove(zIndex);
            object.remove();
            shapesMap.remove(shape);
        }
    }
    //endregion

    //region MapComponent Management
    private void addMoreLocationParams(LocationParams params, MarkerComponent marker) {
        // Null params add nothing. The params are appended under the marker's lock, and the icon
        // is refreshed once the marker has hits, so it reflects every set of params it now stands
        // for.
        if (params != null) {
            try {
                LocationMarker locationMarker = (LocationMarker) marker;
                synchronized (locationMarker) {
                    if (locationMarker.locations == null) {
                        locationMarker.locations = new LinkedList<>();
                    }
                    locationMarker.locations.add(params);
                    if (locationMarker.hitCount > 0) {
                        locationMarker.updateIcon(context);
                    }
                }
            } catch (Exception e) {
                // markers that are no location markers are ignored
            }
        }
    }

    private void removeMoreLocationParams(LocationParams params, MarkerComponent marker) {
        if (params != null) {
            try {
                ((LocationMarker) marker).removeLocation(context, params);
            } catch (Exception e) {
                // markers that are no location markers are ignored
            }
        }
    }

    private void removeMarker(
            Location location, boolean removeInData, LocationParams removeParams) {
        String id = buildLocationID(location);

        // A waiting marker is dropped at once, whatever its hit count, since it never reached the
        // map.
        MarkerComponent marker = delayedMarkerMapLocations.get(id);
        if (marker != null) {
            if (removeInData) {
                marker.inMapData = false;
            }
            marker.hitCount--;

            removeMoreLocationParams(removeParams, marker);

            if (marker.googleMarker != null) {
                marker.googleMarker.remove();
            }
            delayedMarkerMapLocations.remove(id);
        }

        marker = addedMarkerMapLocations.get(id);
        if (marker != null) {
            if (removeInData) {
                marker.inMapData = false;
            }
            marker.hitCount--;

            removeMoreLocationParams(removeParams, marker);

            // A live marker stays while selected, flagged as map data, or still counted; for
            // example a marker at hitCount 2 that is neither selected nor in map data stays after
            // one removal (1) and goes after the next (0).
            if (!marker.selected && !marker.inMapData && marker.hitCount <= 0) {
                if (marker.googleMarker != null) {
                    marker.googleMarker.remove();
                }
                addedMarkerMapLocations.remove(id);
            }
        }
    }
    //endregion

    //region Private Classes
    public class MoveCameraTask extends CancelableTask {
        /**
         * Posted to zoomHandler by moveCamera; it carries its event and completion so a cancelling
         * moveCamera can take both over.
         */
        public final GoogleMapComponent mapComponent = GoogleMapComponent.this;
        public final CameraAnimation cameraEvent;
        public final Runnable onComplete;
        public final com.google.android.gms.maps.GoogleMap targetMap;

        public MoveCameraTask(
                com.google.android.gms.maps.GoogleMap targetMap,
                CameraAnimation cameraEvent,
                Runnable onComplete) {
            this.cameraEvent = cameraEvent;
            this.onComplete = onComplete;
            this.targetMap = targetMap;
        }

        @Override
        public void run() {
            // A cancelled task does nothing, since the moveCamera that cancelled it has already
            // saved its event.
            if (isCanceled()) {
                return;
            }
            // Before the fragment is added, or while the view has no size, the event is parked;
            // only the no-size case registers the layout listener to try again.
            if (!isAdded()) {
                pendingCameraEvent = cameraEvent;
                return;
            }
            View view = getView();
            if (!mapHasSize() || view == null) {
                pendingCameraEvent = cameraEvent;
                zoomIfVisible();
                return;
            }
            // Clearing the pending event before animating keeps LayoutListener from replaying a
            // move that is already running.
            pendingCameraEvent = null;
            CameraCallback callback;
            if (cameraEvent.isAnimated()) {
                callback = new AnimatedCameraCallback(this);
            } else {
                callback = new InstantCameraCallback(this);
            }
            // The callback type follows the event's animated flag and is wrapped together with
            // this task in CancelableCameraCallback, so the task's later cancellation is known to
            // the callback.
            cameraEvent.animate(context,
                    maxBoundingBox,
                    view.getWidth(),
                    view.getHeight(),
                    new CancelableCameraCallback(this, callback));
        }
    }
    //endregion
}
