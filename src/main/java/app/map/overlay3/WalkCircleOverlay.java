/*
 * Shows walk circles around the last accepted device position, choosing the configured circles
 * whose zoom range contains the current zoom. Three events recompute the list through
 * updateVisibleCircles: zoom values observed after load, a WALK_CIRCLE settings change, and
 * location fixes that moved far enough. The result is posted to the circles LiveData, which
 * getLiveData exposes and createMapData turns into CircleLabelOverlay objects. load registers the
 * listeners and gets the location service; clear cancels the location request and unregisters
 * them.
 */
package app.map.overlay3;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.coroutine.util.CoroutineUtils;
import app.map.MapDataListener;
import app.map.overlay2.CircleLabelOverlay;
import app.map.overlay2.MapSettings;
import app.map.overlay2.WalkCircleKey;
import de.talnolor.android.map.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.pojo.WalkCircle;
import de.talnolor.maps.pojo.WalkCircleConf;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.GraphicUtils;

import java.util.ArrayList;
import java.util.List;

public final class WalkCircleOverlay extends MapItemsProvider<WalkCircleKey, MapData> {
    /**
     * Set in load; requestLocation does nothing while it is null.
     */
    public LocationService locationService;
    /**
     * Last accepted fix. It is null until the first fix arrives, and no circles are shown while it
     * is null.
     */
    public GeoPositioning lastPosition;
    /**
     * The pending location request, non-null while one is active. requestLocation checks it to
     * avoid a second request, and onError and clear reset it.
     */
    public LocationServiceRequest locationRequest;
    public final MapConfiguration config;
    public final MapSettings mapSettings;
    public final MapDataListener loadingCallback;
    public final LiveData<Float> zoomLevel;
    /**
     * One ZoomUpdater object, used both to observe zoom in load and to stop observing it in clear.
     */
    public final kotlin.reflect.KFunction<kotlin.Unit> zoomListener;
    public final MapSettings.NetworkMapChangeListener settingsListener;
    public final ILocationServiceListener locationListener;
    public final LiveData<List<WalkCircleKey>> circleItems;
    /**
     * Writable side of circleItems; both fields hold the same object.
     */
    public final androidx.lifecycle.MutableLiveData<List<WalkCircleKey>> circles;
    public final boolean enabled = true;

    /**
     * Kotlin function reference to updateVisibleCircles with this overlay as receiver; invoke
     * unboxes the zoom Number to a float and returns Unit.
     */
    public static final class ZoomUpdater extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
        public ZoomUpdater(WalkCircleOverlay walkCircleOverlay) {
            super(1, walkCircleOverlay, WalkCircleOverlay.class, "updateVisibleCircles", "updateVisibleCircles(F)V", 0);
        }

        @Override
        public Object invoke(Object obj) {
            WalkCircleOverlay.updateVisibleCircles((WalkCircleOverlay) this.receiver, ((Number) obj).floatValue());
            return kotlin.Unit.INSTANCE;
        }
    }

    public WalkCircleOverlay(MapConfiguration mapConfiguration, MapSettings mapSettings, MapDataListener mapDataListener, LiveData<Float> liveData) {
        this.config = mapConfiguration;
        this.mapSettings = mapSettings;
        this.loadingCallback = mapDataListener;
        this.zoomLevel = liveData;
        androidx.lifecycle.MutableLiveData<List<WalkCircleKey>> circleData = new androidx.lifecycle.MutableLiveData<>();
        this.circles = circleData;
        this.circleItems = circleData;
        this.zoomListener = new ZoomUpdater(this);
        this.settingsListener = new MapSettings.NetworkMapChangeListener() {
            @Override
            public final void onSettingChanged(String key) {
                // Only the WALK_CIRCLE setting triggers a recompute. If no zoom has been observed
                // yet, the zoom level held in the map settings is used.
                if ("WALK_CIRCLE".equals(key)) {
                    WalkCircleOverlay walkCircleOverlay = WalkCircleOverlay.this;
                    Float zoom = walkCircleOverlay.zoomLevel.getValue();
                    if (zoom == null) {
                        zoom = Float.valueOf((float) WalkCircleOverlay.this.mapSettings.zoomLevel);
                    }
                    WalkCircleOverlay.updateVisibleCircles(walkCircleOverlay, zoom.floatValue());
                }
            }
        };
        this.locationListener = new ILocationServiceListener() {
            @Override
            public void onLocationFound(GeoPositioning geoPositioning) {
                // Null fixes are dropped before lastPosition is touched.
                if (geoPositioning == null) {
                    return;
                }
                GeoPositioning previous = WalkCircleOverlay.this.lastPosition;
                if (previous != null) {
                    GeoPoint previousPoint = previous.getPoint();
                    // A previous fix without a point is treated as no previous fix, so the new one
                    // is accepted.
                    if (previousPoint != null) {
                        int distance = GeoUtils.getDistance(previousPoint, geoPositioning.getPoint());
                        // ignore movements within the accuracy or below 10 meters
                        if (GeoPositioning.AccuracyType.METERS == geoPositioning.getAccuracyType() && distance <= geoPositioning.getAccuracy() || distance < 10) {
                            return;
                        }
                    }
                }
                WalkCircleOverlay.this.lastPosition = geoPositioning;
                // Unlike the settings listener, a missing zoom value here skips the recompute; the
                // fix is still kept for the next zoom change.
                Float zoom = WalkCircleOverlay.this.zoomLevel.getValue();
                if (zoom != null) {
                    WalkCircleOverlay.updateVisibleCircles(WalkCircleOverlay.this, zoom.floatValue());
                }
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onError(ErrorType errorType) {
                LocationService locationService;
                LocationServiceRequest locationServiceRequest = WalkCircleOverlay.this.locationRequest;
                // On error the request is cancelled and forgotten, so the next
                // updateVisibleCircles call can start a new one.
                if (locationServiceRequest != null && (locationService = WalkCircleOverlay.this.locationService) != null) {
                    locationService.cancelRequest(locationServiceRequest);
                }
                WalkCircleOverlay.this.locationRequest = null;
            }
        };
    }

    public static final void updateVisibleCircles(WalkCircleOverlay walkCircleOverlay, float zoom) {
        // Each recompute first makes sure a location request is running, which restarts a request
        // that was dropped after an error.
        walkCircleOverlay.requestLocation();
        // Circles are cleared when the setting is off or no position is known yet. A missing walk
        // circle configuration posts nothing and leaves the previous list in place.
        if (!walkCircleOverlay.mapSettings.showWalkCircles || walkCircleOverlay.lastPosition == null) {
            walkCircleOverlay.circles.postValue((List) kotlin.collections.EmptyList.INSTANCE);
        } else {
            WalkCircleConf walkCircles = walkCircleOverlay.config.getWalkCircles();
            if (walkCircles != null) {
                androidx.lifecycle.MutableLiveData<List<WalkCircleKey>> circleData = walkCircleOverlay.circles;
                List<WalkCircle> circles = walkCircles.getCircles();
                ArrayList<WalkCircle> arrayList = new ArrayList<>();
                for (WalkCircle walkCircle : circles) {
                    // Both zoom bounds are inclusive. Example: at zoom 14 a circle with range 12
                    // to 14 is kept and one with range 15 to 18 is dropped.
                    if (zoom >= walkCircle.getMinZoomLevel() && zoom <= walkCircle.getMaxZoomLevel()) {
                        arrayList.add(walkCircle);
                    }
                }
                ArrayList<WalkCircleKey> arrayList2 = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(arrayList, 10));
                for (WalkCircle walkCircle : arrayList) {
                    GeoPositioning position = walkCircleOverlay.lastPosition;
                    // The position is read again for each key, and its point may be null.
                    arrayList2.add(new WalkCircleKey(walkCircle, position != null ? position.getPoint() : null));
                }
                circleData.postValue(arrayList2);
            }
        }
    }

    @Override
    public void clear() {
        // The location request is cancelled only when both the request and the service exist, but
        // the request field is cleared either way.
        super.clear();
        LocationServiceRequest locationServiceRequest = this.locationRequest;
        if (locationServiceRequest != null) {
            LocationService locationService = this.locationService;
            if (locationService != null) {
                locationService.cancelRequest(locationServiceRequest);
            }
        }
        this.locationRequest = null;
        kotlin.jvm.functions.Function1 zoomFunction = (kotlin.jvm.functions.Function1) this.zoomListener;
        this.zoomLevel.removeObserver((androidx.lifecycle.Observer) (zoomFunction != null ? new FunctionObserver(zoomFunction) : null));
        this.mapSettings.removeChangeListener(this.settingsListener);
    }

    @Override
    public void load(Context context, androidx.lifecycle.LifecycleOwner lifecycleOwner, kotlin.jvm.functions.Function1 onItemsAdded, kotlin.jvm.functions.Function1 onItemsRemoved) {
        super.load(context, lifecycleOwner, onItemsAdded, onItemsRemoved);
        // This runs before locationService is assigned below, so it starts a request only if a
        // service remains from an earlier load; otherwise a later updateVisibleCircles call starts
        // it.
        requestLocation();
        this.mapSettings.addChangeListener(this.settingsListener);
        kotlin.jvm.functions.Function1 zoomFunction = (kotlin.jvm.functions.Function1) this.zoomListener;
        // The observer is tied to lifecycleOwner, so LiveData drops it when that owner is
        // destroyed; clear also removes it.
        this.zoomLevel.observe(lifecycleOwner, (androidx.lifecycle.Observer) (zoomFunction != null ? new FunctionObserver(zoomFunction) : null));
        this.locationService = LocationServiceFactory.getLocationService(context);
    }

    @Override
    public boolean isActive() {
        return this.enabled;
    }

    @Override
    public LiveData<List<WalkCircleKey>> getLiveData() {
        return this.circleItems;
    }

    @Override
    public MapData createMapData(WalkCircleKey walkCircleKey, Context context) {
        String iconResName;
        WalkCircleKey walkCircleKey2 = walkCircleKey;
        MapDataListener mapDataListener = this.loadingCallback;
        // Stroke colours and width come from resources. The label is looked up by the resource
        // name in the key's attributes, with an empty string passed as the fallback.
        int color = context.getColor(R.color.haf_map_circle_stroke);
        int color2 = context.getColor(R.color.haf_map_circle_stroke_bg);
        float dimension = context.getResources().getDimensionPixelSize(R.dimen.haf_map_circle_width);
        String label = CoroutineUtils.getStringByName(context, walkCircleKey2.attributes.getTextResName(), "");
        WalkCircleConf walkCircles = this.config.getWalkCircles();
        if (walkCircles != null) {
            // Every circle gets the icon named in the walk circle configuration; without a
            // configuration the icon name is null.
            iconResName = walkCircles.getIconResName();
        } else {
            iconResName = null;
        }
        CircleLabelOverlay circleLabelOverlay = new CircleLabelOverlay(context, mapDataListener, walkCircleKey2, color, color2, dimension, label, GraphicUtils.getDrawableByName(context, iconResName));
        // initialize runs on each new overlay before it is returned.
        circleLabelOverlay.initialize();
        return circleLabelOverlay;
    }

    public final void requestLocation() {
        // Returns early while a request is pending, so repeated recomputes do not add more
        // location requests.
        if (this.locationRequest != null) {
            return;
        }
        LocationService locationService = this.locationService;
        if (locationService != null) {
            // The field is assigned before the service's requestLocation runs, so an onError
            // during that call can find the request and cancel it.
            locationService.requestLocation(this.locationRequest = new LocationServiceRequest(this.locationListener).setInterval(1000));
        }
    }
}
