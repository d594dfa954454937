/*
 * Keeps train markers on a map in step with live vehicle positions fetched from the server. The
 * constructor merges the map configuration with any stored settings into liveMapSettings.
 * isLiveMapActive and updateRefreshState then decide whether two background loops run.
 * JourneyFetchLoop requests the journeys inside viewBounds, filtered by products, zoom, station
 * and an optional connection or journey, and posts marker add, update, z-order and removal tasks
 * to the main thread; RedrawLoop posts marker-moving updates at a zoom-dependent rate. bind ties
 * both loops to a lifecycle owner and feeds camera bounds and zoom into shared volatile fields,
 * while FilterState holds the path that limits fetching and frames the map once.
 */
package app.map.overlay3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.enums.EnumMappings;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Journey;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.hci.request.JourneyGeoPosRequestBuilder;
import app.coroutine.util.CoroutineUtils;
import app.livemap.LiveMapController;
import app.livemap.LiveMapIconFactory;
import app.livemap.LiveMapMarkerFactory;
import app.line.details.JourneyRequest;
import app.map.flyout.FlyoutProvider;
import app.map.flyout.LiveMapTrainFlyout;
import app.map.layer.HaitiTileUrlProvider;
import app.map.overlay2.LiveMapSettings;
import app.map.selection.JourneySelectionState;
import app.core.mapview.wrapper.LocationSelection;
import app.navigation.NetworkException;
import app.net.ConnectionConfig;
import app.net.NetworkSession;
import app.net.PushManager;
import app.storage.KeyValueStore;
import app.storage.ReminderMap;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.data.MatchingJourney;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.MapShape;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveMapManager implements LiveMapSettings.Listener {


    /**
     * Supplies the direction arrow bitmaps attached to newly created markers.
     */
    public final LiveMapMarkerFactory iconHelper;

    /**
     * Tile layer drawn above the map at z-index 500; stays null when the configuration defines no
     * network layer, and setNetworkLayerVisible then does nothing.
     */
    public HaitiTileUrlProvider networkLayer;

    /**
     * Configuration merged with stored values in the constructor; its products, position mode,
     * realtime choice and line-number option feed every fetch round and marker.
     */
    public LiveMapSettings liveMapSettings;
    /**
     * Finds a journey's product and builds its icon and icon hash; it is created with the product
     * list after stored product choices have been applied.
     */
    public LiveMapIconFactory iconFactory;


    /**
     * Passed on to train flyouts; while it is animating, FetchScheduler.wake skips the early
     * refresh.
     */
    public final LiveMapController journeyLayer;

    public final MapComponent mapComponent;
    public final MapViewModel mapViewModel;
    public final Context context;

    public final MapConfiguration mapConfiguration;


    /** the area used to request trains */
    public GeoRect viewBounds = null;

    /** manages the loop that fetches journeys and turns them into markers */
    public final FetchScheduler fetchScheduler = new FetchScheduler();
    /** the map of markers representing live map trains */
    public final Map<String, MapMarker> markers = new ConcurrentHashMap<>();
    /** manages a thread that posts the marker updates */
    public final RedrawScheduler redrawScheduler = new RedrawScheduler();

    /** the current zoom level */
    public volatile float zoomLevel = 0.0f;
    /** if true, the station filter shown as a button is applied */
    public volatile boolean mapVisible;

    /**
     * Set by the lifecycle observer from bind, true between start and stop. Both loops do no work
     * while it is false, and the fetch loop then waits one second instead of ten.
     */
    public volatile boolean active = false;
    /**
     * Marker tasks from both background loops are posted here so they run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared between the setters on the main thread and the fetch loop, which reads its filter
     * objects, path and collected positions each round.
     */
    public final FilterState filterState = new FilterState();

    /**
     * Explicit station to filter by; when null, the fetch loop may fall back to the station
     * currently selected on the map.
     */
    public Location stationLocation;
    /**
     * User switch for the live map; isLiveMapActive returns it unless configured filters lack
     * their object or the configuration turns the live map on without a button.
     */
    public boolean enabled;
    public boolean autoRefresh = true;
    public boolean pendingRefresh;

    /** if false, the live map button will be hidden*/
    public final androidx.lifecycle.MutableLiveData<Boolean> buttonVisible = new androidx.lifecycle.MutableLiveData<>(false);

    /** if present, id of the selected train */
    public String selectedId;

    /** the selected train's journey, as the markers publish it */
    public final JourneySelectionState journeySelection = new JourneySelectionState();



    /**
     * Order matters here: settings are built and restored from storage first, so the icon factory
     * and the enabled state see the final product list and flags.
     */
    public LiveMapManager(Context context, MapComponent mapComponent, MapViewModel mapViewModel, MapConfiguration mapConfiguration) {
        this.context = context;
        this.mapComponent = mapComponent;
        this.mapViewModel = mapViewModel;
        this.mapConfiguration = mapConfiguration;
        // Null when the map has no live map section; every use below checks for that and falls
        // back to defaults.
        LiveMap liveMapConf = mapConfiguration.getLiveMapConfiguration();

        liveMapSettings = new LiveMapSettings(mapConfiguration.getName(), liveMapConf, mapConfiguration);
        List<LiveMapProduct> products = liveMapConf != null ? liveMapConf.getProducts() : null;
        if (products != null) {
            // Each product is replaced by the result of its clone(), so enabling or disabling
            // products in the settings works on this list rather than the one held by the
            // configuration.
            LinkedList<LiveMapProduct> cloneList = new LinkedList<>();
            for (LiveMapProduct e : products) {
                LiveMapProduct productClone = e.clone();
                cloneList.add(productClone);
            }
            liveMapSettings.products = cloneList;
        }
        // The realtime choice is only set when the configuration offers that option; the activated
        // flag picks ALL, otherwise only trains with realtime data are requested.
        if (liveMapConf != null && liveMapConf.getOptionTrainsWithoutRealtime()) {
            if (liveMapConf.getTrainsWithoutRealtimeActivated()) {
                liveMapSettings.trainsWithoutRt = LiveMapSettings.TrainsWithoutRT.ALL;
            } else {
                liveMapSettings.trainsWithoutRt = LiveMapSettings.TrainsWithoutRT.ONLY_REALTIME;
            }
        }
        if (liveMapConf != null && liveMapConf.getOptionTrainNumbers()) {
            liveMapSettings.lineNumber = LiveMapSettings.TrainNumber.SHOW;
        } else {
            liveMapSettings.lineNumber = LiveMapSettings.TrainNumber.HIDE;
        }
        // Without an enabled network layer in the configuration the setting is forced off here,
        // though a stored networklayer value below can still set it again.
        if (mapConfiguration.getNetworkLayer() == null || !mapConfiguration.getNetworkLayer().getEnabled()) {
            liveMapSettings.networkLayer = false;
        }


        // Stored settings override the configured ones key by key, from the store named after the
        // settings key. Values are kept as strings; enums are stored as their index, so a stored
        // "1" selects values()[1].
        if (mapConfiguration.getSaveSettingsPersistent()) {
            LiveMapSettings settings = liveMapSettings;
            try {
                // Any failure, such as a non-numeric value, an index outside the enum or a store
                // that is not a ReminderMap, ends the loading; settings read before it keep their
                // stored values.
                KeyValueStore store = PushManager.getKeyedStorage("livemapsettings_" + settings.key);
                if (((ReminderMap) store).preferences.contains("zugposmode")) {
                    settings.zugPosMode = TalnolorDataTypes.ZugPosMode.values()[Integer.parseInt(((ReminderMap) store).preferences
                            .getString("zugposmode", null))];
                }
                if (((ReminderMap) store).preferences.contains("networklayer")) {
                    settings.networkLayer = Boolean.parseBoolean(((ReminderMap) store).preferences.getString("networklayer", null));
                }
                if (((ReminderMap) store).preferences.contains("productbits")) {
                    String productBits = ((ReminderMap) store).preferences.getString("productbits", null);
                    if (!TextUtils.isEmpty(productBits) && settings.products != null) {
                        // productbits holds "|"-separated product ids: each configured product is
                        // enabled exactly when its id is listed, ids of unknown products are
                        // ignored, and an empty value leaves all flags as they are.
                        String[] productIds = CoroutineUtils.split(productBits, "|");
                        for (LiveMapProduct product : settings.products) {
                            boolean found = false;
                            for (String productId : productIds) {
                                if (productId.equals(product.getId())) {
                                    found = true;
                                    break;
                                }
                            }
                            product.setEnabled(found);
                        }
                    }
                }
                if (((ReminderMap) store).preferences.contains("linenumber")) {
                    settings.lineNumber = EnumMappings.de$talnolor$maps$data$LiveMapSettings$TrainNumber$s$values()[Integer.parseInt(((ReminderMap) store).preferences
                            .getString("linenumber", null))];
                }
                if (((ReminderMap) store).preferences.contains("trinaswithoutrt")) {
                    settings.trainsWithoutRt = EnumMappings.de$talnolor$maps$data$LiveMapSettings$TrainsWithoutRT$s$values()[Integer.parseInt(((ReminderMap) store).preferences
                            .getString("trinaswithoutrt", null))];
                }
                if (((ReminderMap) store).preferences.contains("livemapenabled")) {
                    // A stored enabled flag, when present, wins over the configured default in the
                    // setEnabled call below.
                    settings.enabledFlag = Boolean.valueOf(((ReminderMap) store).preferences.getString("livemapenabled", null));
                }
            } catch (Exception exception) {
                // unreadable stored settings are ignored
            }
        }



        iconFactory = new LiveMapIconFactory(this.context, liveMapSettings.products);

        // Stored flag first, else the configuration's enabled flag, else false. As active is still
        // false here, this only records the value and, with persistent settings, writes it
        // straight back to the store.
        setEnabled(liveMapSettings.enabledFlag != null ? liveMapSettings.enabledFlag : liveMapConf != null && liveMapConf.getEnabled());

        liveMapSettings.listener = this;

        journeyLayer = new LiveMapController(this, mapViewModel, mapComponent, mapConfiguration.getLiveMapConfiguration());

        if (mapConfiguration.getNetworkLayer() != null) {
            // The provider gets the map component wrapped for removing and updating its tiles, and
            // only the "network" layer is requested from it.
            networkLayer = new HaitiTileUrlProvider(context, mapConfiguration.getNetworkLayer(), new LayerRemover(mapComponent), new LayerUpdater(mapComponent));
            networkLayer.updateLayers(new HashSet<>(Collections.singletonList("network")));
            networkLayer.zIndex = 500.0f;
        }

        iconHelper = new LiveMapMarkerFactory(context);

        // Publishes the initial button state; postValue lets this also run off the main thread.
        updateButtonVisibility();
    }

    /**
     * Shows the marker's additional infos depending on the current zoom level.
     * @param mgr the live map manager
     * @param position position marker
     */
    public static void setMarkerInfoVisibility(LiveMapManager mgr, MapMarker position) {
        // Sum of info rows shown under the marker: 1 for the line number, 2 for the realtime hint,
        // both only from zoom 10 up. With both enabled at zoom 12 the value is 3; at zoom 9 it is
        // always 0.
        int additionalInfosBelowVisible = 0;
        if (mgr.zoomLevel >= 10) {
            if (mgr.liveMapSettings.lineNumber == LiveMapSettings.TrainNumber.SHOW) {
                additionalInfosBelowVisible += 1;
            }
            LiveMap liveMapConf = mgr.mapConfiguration.getLiveMapConfiguration();
            if (liveMapConf != null && liveMapConf.getDrawRealtimeHint()) {
                additionalInfosBelowVisible += 2;
            }
        }

        position.setAdditionalInfosBelowVisible(additionalInfosBelowVisible, mgr.context);
    }


    public final void setNetworkLayerVisible(boolean visible) {
        if (networkLayer != null) {
            // The layer is shown only when both the user setting and the caller allow it; any
            // other case removes it, so turning the setting off hides a shown layer on the next
            // call.
            if (liveMapSettings.networkLayer && visible) {
                mapComponent.addLayer(networkLayer);
            } else {
                mapComponent.removeLayer(networkLayer);
            }
        }
    }



    public final String journeyId(Journey journey) {
        // The handle key is the identity used for the markers map, so the same train returned in
        // later rounds updates its existing marker rather than adding another.
        return journey.getHandle().getKey();
    }

    public final boolean isLiveMapActive() {
        // A configured connection or journey filter with no object to filter by keeps the live map
        // off, whatever enabled says.
        if ((filterState.isJourneyFilterOn() || filterState.isConnectionFilterOn()) && !filterState.hasJourney() && !filterState.hasConnection()) {
            return false;
        }
        LiveMap lm = mapConfiguration.getLiveMapConfiguration();
        // A live map enabled in configuration without a toggle button is on even when enabled is
        // false, as long as each configured filter has its object; in every other case enabled
        // decides.
        if (lm != null
            && lm.getEnabled()
            && !lm.getLivemapButton()
            && !(filterState.isConnectionFilterOn() && !filterState.hasConnection())
            && !(filterState.isJourneyFilterOn() && !filterState.hasJourney())
        ) {
            if (!enabled) {
                return true;
            }
        }
        return enabled;
    }



    public void requestRefresh() {
        // With the selection dropped, markers drawn afterwards are not flagged selected; waking
        // the redraw loop starts one if none runs.
        selectedId = null;
        redrawScheduler.wake();
    }

    public void setMapData(Connection connection, MapData data) {
        // Held weakly, so map data no longer referenced elsewhere yields no points in
        // FilterState.update.
        filterState.mapData = new WeakReference<>(data);
        // Keeps the current journey; update recomputes the filter, clears collected positions and
        // rebuilds the path the fetch loop frames the map with.
        filterState.update(connection, filterState.journey);
        updateButtonVisibility();
    }

    /**
     * The journey shown on its own (not as part of a connection) whose path filters the live map,
     * with its map data; null for none.
     */
    public void setOverviewJourney(MapData data, Journey journey) {
        // Keeps the current connection while replacing the journey and its map data, then rebuilds
        // the path the same way as setMapData.
        filterState.altMapData = new WeakReference<>(data);
        filterState.update(filterState.connection, journey);
        updateButtonVisibility();
    }

    /**
     * Runs the live map while the owner (the map's view) is started: vehicles are fetched and
     * drawn only then.
     */
    public void bind(androidx.lifecycle.LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
            @Override
            public void onStart(androidx.lifecycle.LifecycleOwner source) {
                // Starts both loops when isLiveMapActive allows it, or clears the markers
                // otherwise.
                active = true;
                updateRefreshState();
            }

            @Override
            public void onStop(androidx.lifecycle.LifecycleOwner source) {
                active = false;
                // Stopping only flags the loops; a loop already waiting exits after its wait ends,
                // and marker tasks it already posted still run.
                fetchScheduler.stop();
                redrawScheduler.stop();
            }

            @Override
            public void onDestroy(androidx.lifecycle.LifecycleOwner source) {
                // The destroyed map view took its markers along: the next view bound draws them anew.
                markers.clear();
            }
        });
        // The vehicles fetched are those in the map's view, at its zoom level.
        mapViewModel.cameraEvents.observe(owner, event -> {
            // Bounds are replaced only when the camera reports both corners; otherwise the
            // previous area stays, and until a first full pair arrives the loops do nothing.
            GeoPoint[] bounds = event.content.getBounds();
            if (bounds != null && bounds.length == 2 && bounds[0] != null && bounds[1] != null) {
                viewBounds = new GeoRect(bounds[0], bounds[1]);
            }
            zoomLevel = event.content.getZoom();
            if (active && isLiveMapActive()) {
                // Camera moves ask for an early fetch; if no fetch loop exists, wake starts one.
                fetchScheduler.wake();
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // While stopped, the new value takes effect at the next onStart.
        if (active) {
            updateRefreshState();
        }

        if (mapConfiguration.getSaveSettingsPersistent()) {
            LiveMapSettings settings = liveMapSettings;
            try {
                KeyValueStore store = PushManager.getKeyedStorage("livemapsettings_" + settings.key);
                // Stored as "true" or "false", matching the Boolean.valueOf read in the
                // constructor.
                String value = "" + enabled;
                ((ReminderMap) store).preferences.edit().putString("livemapenabled", value).apply();
            } catch (Exception exception) {
                // the setting is simply not persisted
            }
        }
    }


    public void setMapVisible(boolean mapVisible) {
        this.mapVisible = mapVisible;
        // Affects the station filter of the next round, so the fetch loop is woken, or started if
        // absent.
        fetchScheduler.wake();
        // When the live map is switched off, isLiveMapActive is checked again to start the loops
        // or clear the markers.
        if (!this.enabled && this.active) {
            updateRefreshState();
        }
    }

    /**
     * Shows a flyout listing the given nearby journeys.
     */
    public void showNearbyJourneys(NearbyJourneyParams nearbyJourneyParams) {
        // Clears the current selection before the list flyout replaces any open flyout.
        mapViewModel.select(null);

        LiveMapTrainFlyout trainListFlyout = new LiveMapTrainFlyout(context, mapViewModel, mapComponent, this, mapConfiguration.getLiveMapConfiguration(),
                nearbyJourneyParams, iconFactory, journeyLayer);
        mapViewModel.showFlyout(trainListFlyout);
    }


    public final void clearMarkers() {
        // The ConcurrentHashMap allows removing entries while iterating; each marker is taken off
        // the map by the journey it currently holds.
        for (Map.Entry<String, MapMarker> entry : markers.entrySet()) {
            String id = entry.getKey();
            MapMarker marker = entry.getValue();
            if (marker != null)
                this.mapComponent.removeMarker(marker.getJourneyParams().getJourney());
            if (id != null) markers.remove(id);
        }

        // An open journey flyout refers to a removed marker, so it is closed; other flyouts stay.
        FlyoutProvider flyoutProvider = mapViewModel.getCurrentFlyoutProvider();
        if (flyoutProvider != null && flyoutProvider.getType() == TalnolorDataTypes.FlyoutType.JOURNEY) {
            mapViewModel.showFlyout(null);
        }

        // Both loops are stopped too, so when isLiveMapActive turns false fetching and redrawing
        // end.
        fetchScheduler.stop();
        redrawScheduler.stop();
    }


    public final void updateButtonVisibility() {
        // The button needs a configured live map button, and it is hidden only when both filters
        // are configured and neither a connection nor a journey is set.
        this.buttonVisible.postValue(mapConfiguration != null
            && mapConfiguration.getLiveMapConfiguration() != null
            && mapConfiguration.getLiveMapConfiguration().getLivemapButton()
            && (!filterState.isConnectionFilterOn() || filterState.hasConnection()
            || !filterState.isJourneyFilterOn() || filterState.hasJourney())
        );
    }


    public final void updateRefreshState() {
        // start stops any running loop first, so repeated calls leave one fetch loop and one
        // redraw loop.
        if (isLiveMapActive()) {
            fetchScheduler.start();
            redrawScheduler.start();
        } else {
            clearMarkers();
        }
    }

    /**
     * turns the given compass index (32 directions) into an angle
     *
     * @param index the compass index
     * @return the corresponding angle in degrees
     */
    public float bearingFromIndex(int index) {
        // Each of the 32 steps is 11.25 degrees, counted from -90 and then mirrored. Index 0 gives
        // -90, negated to 90; index 16 gives 90, negated to -90, wrapped to 270.
        float bearing = index * 360.0f / 32.0f - 90.0f;
        bearing *= -1.0f;
        if (bearing < 0.0f) {
            bearing += 360.0f;
        }
        if (bearing < 0.0f) {
            return bearing + 360.0f;
        }
        return bearing > 360.0f ? bearing - 360.0f : bearing;
    }

    /**
     * Runs on its own thread, started by FetchScheduler: each round builds a request from settings
     * and filters, fetches journeys and turns the result into main-thread marker tasks, then
     * waits.
     */
    public class JourneyFetchLoop implements Runnable {
        /** The manager whose markers the loop's tasks update on the main thread. */
        public final LiveMapManager manager = LiveMapManager.this;

        /**
         * Set by FetchScheduler.stop under the loop's lock; checked per round, before applying
         * results and inside the journey and removal loops.
         */
        public volatile boolean stopped;
        /**
         * Set by wake together with notify; shortens the next wait to one second and is reset
         * after every wait.
         */
        public volatile boolean refreshRequested;

        @Override
        public void run() {

            while (!stopped) {
                // Without bounds, or while inactive, a round does nothing but wait.
                if (viewBounds != null) {
                    if (active) {

                        // At the start of each round with an active filter, the collected live positions are reset.
                        if (filterState.hasFilter()) {
                            // Positions from the previous round are dropped so the framed area
                            // reflects only this round's trains.
                            filterState.extraPoints.clear();
                        }

                        // Taken before the request; each journey is stamped with it and its
                        // current position is computed for this time.
                        long creationTime = (new CalendarDate()).getTimeMillis();
                        JourneyRequest request = new JourneyRequest();
                        request.viewport = viewBounds;
                        request.timeWindow = 256;
                        request.applyRequestTime(null, true);
                        request.minChanges = 30000;
                        request.maxChanges = 5000;

                        // apply live map filters
                        if (!filterState.hasFilter()) {
                            // Product filtering applies only without a connection or journey
                            // filter: bits of enabled products are ANDed with those of products
                            // visible at the current zoom. Example: A (bits 1, min zoom 8) and B
                            // (bits 4, min zoom 12), both enabled, at zoom 10 give 5 & 1 = 1, so
                            // only A is requested.
                            List<LiveMapProduct> filterProducts = liveMapSettings.products;
                            int filterProdBits = 0;
                            if (filterProducts != null) {
                                for (LiveMapProduct prod : filterProducts) {
                                    if (prod.getEnabled()) {
                                        filterProdBits |= prod.getProdBitsDecimal();
                                    }
                                }
                            }

                            // Read once so both product passes use the same zoom even if the
                            // camera moves meanwhile.
                            float myZoomLevel = zoomLevel;

                            int zoomProdBits = 0;
                            List<LiveMapProduct> zoomProducts = liveMapSettings.products;
                            if (zoomProducts != null) {
                                for (LiveMapProduct prod : zoomProducts) {
                                    if (prod.getMinZoomlevel() <= myZoomLevel) {
                                        zoomProdBits |= prod.getProdBitsDecimal();
                                    }
                                }
                            }

                            int prodBits = filterProdBits & zoomProdBits;

                            // No product passes both filters: a hint asks the user to check them,
                            // and the request still goes out with 0.
                            if (prodBits == 0) {
                                mapViewModel.postMessage(R.string.haf_error_livemap_check_filter);
                            }

                            request.setProductsField(prodBits);
                        }

                        // apply additional filters
                        request.positionMode = liveMapSettings.zugPosMode;

                        LiveMap liveMap = mapConfiguration.getLiveMapConfiguration();
                        // A configured realtime-only requirement overrides the user's choice.
                        if (liveMap != null && liveMap.getForceOnlyTrainsWithRealtime()) {
                            request.directOnly = true;
                        } else {
                            request.directOnly = (liveMapSettings.trainsWithoutRt == LiveMapSettings.TrainsWithoutRT.ONLY_REALTIME);
                        }

                        // Both are null when their filter is off, as FilterState.update clears
                        // them then.
                        request.journey2 = filterState.journey;
                        request.stationInfo = filterState.connection;

                        // apply the station filter
                        Location stationLocation = null;
                        LiveMap liveMapConf = mapConfiguration.getLiveMapConfiguration();
                        if (liveMapConf != null) {
                            // An explicitly set station wins; otherwise, with the station filter
                            // configured, the selected map location is used if it is a station,
                            // and in button mode only while mapVisible is true.
                            stationLocation = LiveMapManager.this.stationLocation;

                            // only apply a filter if present
                            if (stationLocation == null) {
                                if (liveMapConf.getStationFilter()) {
                                    if (!liveMapConf.getStationFilterAsButton() || mapVisible) {
                                        LocationSelection locState = mapViewModel.locationSelection.getValue();
                                        if (locState != null && locState.location.getType() == Location.TYP_STATION) {
                                            stationLocation = locState.location;
                                        }
                                    }
                                }
                            }
                        }
                        // The station number is sent as text; without a station no value is set.
                        request.fallbackName = stationLocation != null ? "" + stationLocation.getStationNumber() : null;

                        if (liveMap != null) {
                            request.uicFilterValue = liveMap.getUicFilter();
                        }

                        // perform the request
                        Context context = LiveMapManager.this.context;
                        // Offline, the offline message is posted only when MAP_OFFLINE_INDICATOR
                        // is false (it defaults to true); online, a loading hint is shown while
                        // the request runs.
                        if (!AppUtils.isOnline(LiveMapManager.this.context)) {
                            if (!MainConfig.instance.getBoolean("MAP_OFFLINE_INDICATOR", true)) {
                                mapViewModel.postMessage(R.string.haf_error_code_DEVICE_OFFLINE);
                            }
                        } else {
                            mapViewModel.postMessage(R.string.haf_map_notification_livemap, TalnolorDataTypes.MapHintType.LOADING_INDICATOR);
                        }

                        ConnectionConfig connectionConfig = PushManager.createSession(context);

                        List<MatchingJourney> journeys = null;
                        // With HCI disabled, journeys stay null and the round changes no markers.
                        if (MainConfig.instance.isHciEnabled()) {
                            try {
                                JourneyGeoPosRequestBuilder builder = RequestFactory.createJourneyGeoPosRequestBuilder(context);
                                // A start location selects the nearby-journeys request; otherwise
                                // positions within the viewport are requested.
                                HCIRequest hciRequest = request.startLocation != null ? builder.buildNearbyJourneys(request) : builder.buildJourneyGeoPos(request);
                                HciCommunicator communicator = new HciCommunicator(context);
                                journeys = builder.geoPosOptions.getMatchingJourneys(communicator.executeRequest(connectionConfig, hciRequest));
                            } catch (Throwable e) {
                                // Any failure yields null journeys, so existing markers stay as
                                // they are until a later round succeeds; network errors also
                                // disconnect the session.
                                if (e instanceof NetworkException) {
                                    connectionConfig.disconnect();
                                }
                                journeys = null;
                            }
                        }

                        if (!stopped && journeys != null) {
                            // Starts as a copy of all current markers; each id returned this round
                            // is removed, so the leftovers are trains no longer reported, which
                            // are removed after the loop.
                            HashMap<String, MapMarker> expiredMarkers = new HashMap<>(markers);

                            for (int j = 0; j < journeys.size(); j++) {

                                final MatchingJourney journey = journeys.get(j);
                                journey.setTimeStampCreated(creationTime);

                                // evaluate whether we should add geo points to compute a map bounds...
                                FilterState filter = filterState;
                                // While a path zoom is pending, live positions are collected: with
                                // a journey filter every journey counts, otherwise only base
                                // journeys.
                                if (filter.hasPath && filter.hasFilter() && (journey.isBase() || filter.hasJourney())) {
                                    GeoPoint tempPoint = journey.getCurrentPos(creationTime, null, true);
                                    if (tempPoint != null) {
                                        filter.extraPoints.add(tempPoint);
                                    }
                                }

                                // stop if the loop was stopped or the live map is not active anymore
                                if (stopped || !isLiveMapActive()) break;
                                final String id = journeyId(journey);
                                expiredMarkers.remove(id);

                                MapMarker marker = markers.get(id);
                                // The marker is flagged selected when its id equals selectedId.
                                boolean selected = selectedId != null && selectedId.equals(id);

                                if (marker == null) {

                                    //create a new marker representing the position and attach it to the map
                                    LiveMapProduct livemapProduct = iconFactory.findProduct(journey);
                                    // Journeys whose product is unknown or disabled get no marker
                                    // this round.
                                    if (livemapProduct != null && livemapProduct.getEnabled()) {
                                        LiveMapIconFactory.LiveMapIcon shadowIcon = iconFactory.createIcon(livemapProduct, journey, false, filterState.hasConnection());

                                        NearbyJourneyParams nearbyJourneyParams = new NearbyJourneyParams(
                                            journey,
                                            shadowIcon.resId,
                                            shadowIcon.bitmap,
                                            0,
                                            iconHelper.getArrowBitmap(journey, filterState.hasConnection(), LiveMapManager.this.context),
                                            shadowIcon.stateHash,
                                            livemapProduct);

                                        // this code has to be executed on ui thread
                                        mainHandler.post(new AddJourneyMarkerTask(this, nearbyJourneyParams, journey, id, j, selected));
                                    }
                                } else {
                                    // The new journey data is set from this thread right away;
                                    // only visual changes are posted.
                                    marker.getJourneyParams().setJourney(journey);

                                    // maintain the z order of the position
                                    mainHandler.post(new ZIndexTask(marker, j));

                                    // The icon is rebuilt only when the hash of product and
                                    // journey state differs from the stored one, so unchanged
                                    // trains keep their bitmaps between rounds.
                                    int checkHash = marker.getJourneyParams().getIconHash();
                                    LiveMapProduct livemapProduct = marker.getJourneyParams().getLivemapProduct();
                                    int hash = iconFactory.computeIconHash(livemapProduct, journey);

                                    if (checkHash != hash) {
                                        //update marker icon if it changed
                                        marker.getJourneyParams().getJourney();
                                        LiveMapIconFactory.LiveMapIcon shadowIcon = iconFactory.createIcon(livemapProduct, journey, false, filterState.hasConnection());
                                        int badgeSize = LiveMapManager.this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size);
                                        // The badge comes from the icon's resource id when set,
                                        // else from its bitmap, scaled to the product icon size;
                                        // null when neither exists.
                                        Bitmap shadowIconBitmap = shadowIcon.resId != 0 ? GraphicUtils.getScaledBitmapOrNull(LiveMapManager.this.context, shadowIcon.resId, badgeSize) : shadowIcon.bitmap != null ? GraphicUtils.scale(shadowIcon.bitmap, badgeSize) : null;
                                        mainHandler.post(new UpdateMarkerTask(this, marker, selected, shadowIconBitmap, journey));

                                        // Stored at once so the next round compares against the
                                        // new icon even before the posted task has run.
                                        marker.getJourneyParams().setIconHash(hash);
                                    }
                                }
                            }

                            // delete old markers
                            for (Iterator<Map.Entry<String, MapMarker>> iterator = expiredMarkers.entrySet().iterator(); iterator.hasNext() && !stopped; ) {
                                // Each leftover is removed on the main thread by its last journey
                                // and id; the iteration ends early once the loop is stopped.
                                Map.Entry<String, MapMarker> entry = iterator.next();
                                String id = entry.getKey();
                                MatchingJourney tempjo = entry.getValue().getJourneyParams().getJourney();
                                mainHandler.post(new RemoveJourneyMarkerTask(this, tempjo, id));
                            }


                            FilterState filter = filterState;
                            // The map is framed once per filter, using the path points plus this
                            // round's live positions: a 20-point path and 3 positions give bounds
                            // over 23 points. hasPath then stays false until FilterState.update
                            // sets it again.
                            if (filter.hasPath && filter.hasFilter()) {
                                GeoPoint[] originalPoints = filter.path;
                                List<GeoPoint> extraPoints = filter.extraPoints;
                                // Framing waits until the path has at least two points and some
                                // live position has been seen.
                                if (originalPoints != null && originalPoints.length >= 2 && extraPoints.size() > 0) {
                                    GeoPoint[] buffer = new GeoPoint[originalPoints.length + extraPoints.size()];
                                    System.arraycopy(originalPoints, 0, buffer, 0, originalPoints.length);
                                    int index = originalPoints.length;
                                    for (GeoPoint p : extraPoints) {
                                        // Copies no more positions than the buffer was sized for.
                                        if (index < buffer.length) {
                                            buffer[index++] = p;
                                        }
                                    }
                                    mapViewModel.applyZoom(new ZoomPositionBuilder().setBounds(buffer).setIsAnimated(true));
                                    filter.hasPath = false;
                                }
                            }

                            // Woken after each successful round so markers move to the new data
                            // without waiting out the redraw interval.
                            redrawScheduler.wake();
                        }
                    }
                }


                // sleep
                try {
                    // The wait is synchronized on this loop, matching wake and stop; an interrupt
                    // just ends the wait early.
                    synchronized (this) {
                        // One second after a wake request or while inactive, ten seconds
                        // otherwise. stop does not notify, so a stopped loop can wait up to ten
                        // seconds before it exits.
                        if (refreshRequested || !active) {
                            this.wait(1000L);
                        } else {
                            this.wait(10000L);
                        }
                    }
                } catch (InterruptedException exception) {
                    /* swallow */
                }

                // Reset after every wait so one wake shortens only the next wait.
                refreshRequested = false;
            }
        }
    }

    /**
     * Posts a MarkerUpdater to the main thread at an interval set by the zoom, until stopped.
     */
    public class RedrawLoop implements Runnable {
        /** The manager whose markers the loop moves. */
        public final LiveMapManager manager = LiveMapManager.this;

        public volatile boolean stopped;
        /**
         * The last posted updater, removed from the queue before a new one is posted so at most
         * one waits at a time.
         */
        public Runnable pendingUpdate;

        @Override
        public void run() {
            while (!stopped) {

                if (viewBounds != null && active) {

                    // cancel any previous update task that did not finish in time
                    if (pendingUpdate != null) {
                        mainHandler.removeCallbacks(pendingUpdate);
                    }

                    mainHandler.post(pendingUpdate = new MarkerUpdater(this));
                }

                // From zoom 12 up the interval is 34 ms; below, it grows by 250 ms per level under
                // 11, from 1000 ms at zoom 11 to 2500 ms at zoom 5 and 3750 ms at zoom 0.
                long throttleMillis = 34L;
                int zoom = (int) zoomLevel;
                if (zoom < 12) {
                    int factor = Math.min(11, zoom);
                    throttleMillis = 1000 + 250 * (11 - factor);
                }

                // sleep
                try {
                    synchronized (this) {
                        if (!stopped) {
                            int numMarkers = markers.size();
                            // The marker term n*(1.6-0.02n) is weighed against that interval: 20
                            // markers give 24 ms, so the 34 ms interval decides.
                            this.wait((long) Math.max(numMarkers * (1.6 + -0.02f * markers.size()), throttleMillis));
                        }
                    }
                } catch (InterruptedException exception) {
                    /* swallow */
                }
            }
        }

    }

    /**
     * Keeps at most one redraw loop referenced; start stops the previous one before starting a
     * fresh thread.
     */
    public class RedrawScheduler {
        public volatile RedrawLoop thread;

        public void start() {
            stop();
            thread = new RedrawLoop();
            new Thread(thread).start();
        }

        public void stop() {
            // Copied to a local so a concurrent stop or start cannot swap the instance between the
            // check and the lock.
            RedrawLoop loop = thread;
            if (loop != null) {
                synchronized (loop) {
                    loop.stopped = true;
                    thread = null;
                }
            }
        }

        public void wake() {
            RedrawLoop loop = thread;
            if (loop != null) {
                synchronized (loop) {
                    loop.notify();
                }
            } else {
                // Waking with no loop starts one, so a wake after stop resumes redrawing.
                start();
            }
        }
    }

    /**
     * Keeps at most one fetch loop referenced, started and stopped the same way as
     * RedrawScheduler.
     */
    public class FetchScheduler {
        public volatile JourneyFetchLoop thread;

        public void start() {
            stop();
            thread = new JourneyFetchLoop();
            new Thread(thread).start();
        }

        public void stop() {
            if (thread != null) {
                synchronized (thread) {
                    thread.stopped = true;
                }
            }
            thread = null;
        }

        public void wake() {
            if (thread != null) {
                // While the journey layer animates, wakes are dropped and the loop keeps its
                // current wait.
                if (!journeyLayer.isAnimating()) {
                    synchronized (thread) {
                        thread.refreshRequested = true;
                        thread.notify();
                    }
                }
            } else {
                start();
            }
        }
    }


    /**
     * Holds the connection or journey that limits the live map, the path points built from its map
     * data and the live positions collected by the fetch loop.
     */
    public class FilterState {
        /**
         * Live train positions used for framing; cleared by update and at the start of each
         * filtered round.
         */
        public final List<GeoPoint> extraPoints = new LinkedList<>();
        public GeoPoint[] path;
        public WeakReference<MapData> mapData;
        public WeakReference<MapData> altMapData;
        /**
         * True after update with an active filter, until the fetch loop has framed the map once.
         */
        public volatile boolean hasPath;
        public Journey journey;
        public Connection connection;

        public final void update(Connection connection, Journey journey) {
            // A connection counts only when the connection filter is configured, a journey only
            // when the journey filter is; otherwise both fields are cleared.
            boolean hasFilter = (connection != null && isConnectionFilterOn()) || (journey != null && isJourneyFilterOn());
            hasPath = hasFilter;
            extraPoints.clear();
            path = null;
            this.connection = hasFilter ? connection : null;
            this.journey = hasFilter ? journey : null;

            // A weak reference whose data was collected gives null here and adds no points.
            MapData mapData = this.mapData == null ? null : FilterState.this.mapData.get();
            MapData altMapData = this.altMapData == null ? null : FilterState.this.altMapData.get();

            List<GeoPoint> points = new LinkedList<>();
            if (hasConnection() && mapData != null) {
                collectPoints(points, mapData);
            }
            if (hasJourney() && altMapData != null) {
                collectPoints(points, altMapData);
            }
            // The connection's points come first, then the journey's; with neither, path is an
            // empty array.
            path = points.toArray(new GeoPoint[points.size()]);
        }

        public final void collectPoints(List<GeoPoint> points, MapData source) {
            // Takes every point of each line shape, then the point of each location, in that
            // order.
            for (MapShape shape : source.getMapShapes()) {
                if (shape instanceof MapLine) {
                    points.addAll(((MapLine) shape).getLineAsList());
                }
            }
            for (LocationParams params : source.getLocations()) {
                points.add(params.getLocation().getPoint());
            }
        }

        public boolean hasFilter() {
            return hasConnection() || hasJourney();
        }

        public boolean hasConnection() {
            return connection != null;
        }

        public boolean hasJourney() {
            return journey != null;
        }

        /**
         * Read from the configuration on each call, so configuration changes apply at the next
         * check.
         */
        public boolean isConnectionFilterOn() {
            return mapConfiguration.getLiveMapConfiguration() != null && mapConfiguration.getLiveMapConfiguration().getConnectionFilter();
        }

        public boolean isJourneyFilterOn() {
            return mapConfiguration.getLiveMapConfiguration() != null && mapConfiguration.getLiveMapConfiguration().getJourneyFilter();
        }

    }

}
