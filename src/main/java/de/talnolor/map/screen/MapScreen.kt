/*
 * Hosts an interactive map as a fragment and keeps it in step with a shared MapViewModel. onCreate
 * starts observing the map configuration. onCreateView inflates the screen once and reuses it on
 * later calls. setupMap registers the data loaders and the flyout and then calls showMap, which
 * subscribes to the model's LiveData for overlays, selections, flyouts, zoom requests, padding,
 * map modes, list/map switching and floors, all tied to the view lifecycle. Map events arrive
 * through MapScreenEventCallback, which forwards them to the model; its onMapReady calls
 * initializeMap, which runs the loaders registered by setupMap, so setupMap must run first.
 * handleMapData reconciles the model's map data with what the MapComponent shows, then zooms to
 * the most recently changed focused entry.
 */
package de.talnolor.map.screen

import app.talnolor.util.AboDatabase
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope

import app.core.app.DebugSettings
import app.config.ConfigCache
import app.data.push.Connection
import app.data.push.Floor
import app.data.push.Journey
import app.data.push.Leg
import app.data.push.Station
import app.data.push.LocationStore
import app.data.push.GeoJsonFeature
import app.conn.search.ConnectionRequestParams
import app.conn.search.RequestDispatcher
import app.nav.MapSelectionHandler
import app.locationsearch.LocationSearchConfig
import app.core.locationsearch.result.LocationResultListener
import app.map.MapDataListener
import app.map.LocationPermissionHandler
import app.map.overlay2.RouteMapLayer
import app.map.overlay2.LocationMapData
import app.map.overlay2.FavoriteLocationLayer
import app.map.overlay2.FloatHolder
import app.map.overlay2.MapHintKey
import app.map.overlay2.StopOverlay
import app.map.overlay2.MapSettings
import app.map.overlay2.OfflineTileRegistry
import app.map.overlay2.RalneVikMapData
import app.map.flyout.LocationFlyoutProvider
import app.map.flyout.LocationFlyout
import app.map.flyout.FlyoutContentProvider
import app.map.flyout.FlyoutProvider
import app.core.map.flyout.GeometryFlyout
import app.map.flyout.WalkDirectionsFlyout
import app.map.flyout.LocationFlyoutFactory
import app.map.flyout.DataGridFlyout
import app.map.flyout.NearbyLocationsFlyout
import app.map.flyout.SimpleLocationFlyout
import app.map.flyout.WebFlyoutProvider
import app.map.overlay3.LiveItemsOverlay
import app.map.overlay3.WalkCircleOverlay
import app.map.overlay3.LiveMapManager
import app.map.overlay3.MapHintManager
import app.map.overlay3.TileLayerController
import app.map.overlay3.DataLoader
import app.map.overlay3.LocationOverlay
import app.map.overlay3.MobilityMapLayer
import app.map.overlay3.IndoorLayerController
import app.livemap.OfflineTileArchiveUpdater
import app.map.layers.MapModeLayers
import app.core.map.position.LocationSetterHelper
import app.core.map.ui.DebugEventObserver
import app.core.map.ui.LocationResolver
import app.map.expand.MapListFragment
import app.map.connection.ViewMode
import app.map.expand.MobilitySettingsFragment
import app.map.focus.FocusState
import app.map.layer.ZoomMode
import app.map.marker.MarkerHelper
import app.map.screen.MapConfigurationObserver
import app.map.screen.ConnectionStateListener
import app.map.screen.OfflineStateCallback
import app.core.mapview.screen.LocationFlyoutClosedCallback
import app.map.screen.FlyoutCenterListener
import app.map.screen.TileLayersAddedCallback
import app.core.mapview.screen.MapLinesObserver
import app.map.screen.ForwardingMapListener
import app.core.mapview.screen.MapMarkersObserver
import app.core.mapview.screen.MapOverlaysObserver
import app.map.screen.OnMapReadyCoroutine
import app.map.screen.NearbyLocationListener
import app.core.mapview.screen.OverlayLayersObserver
import app.core.mapview.screen.SelectedMapDataObserver
import app.map.screen.LastLocationObserver
import app.map.screen.LocationObserver
import app.core.mapview.viewmodel.LegSelection
import app.core.mapview.viewmodel.LocationPickCallback
import app.core.mapview.viewmodel.MapModeState
import app.core.mapview.wrapper.ConnectionMapIntent
import app.core.mapview.wrapper.FlyoutState
import app.map.params.JourneyMapDataIntent
import app.map.params.LocationParams2
import app.core.mapview.wrapper.LocationSelection
import app.core.modules.ModuleRegistry
import app.core.navigation.NavigationOptions
import app.core.navigation.ScreenNavigator
import app.ui.base.MapListener
import app.ui.base.ScreenFragment
import app.trm.TrmRequest
import app.core.ui.ViewPaddingUpdater
import app.display.LocationIcons
import app.display.NetworkMonitor
import app.display.TravelTextFormatter
import app.display.ViewUtils
import app.binding.SingleEvent
import app.core.utils.events.observeEvent
import app.core.utils.events.observeEvents

import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.data.Location
import de.talnolor.data.request.events.EventGroup
import de.talnolor.data.ralnevik.RalneVikItem
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.JourneyGeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.mellarex.MellaRexView
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.maps.view.MobilityMapShortcutView
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Vector

/**
 * Open so that subclasses can supply their own map content, flyout providers, hint target, back
 * handling and map setup. The lateinit fields configuration, settings, locationManager and
 * mapComponent must be assigned before setupMap, showMap or initializeMap runs, because those
 * methods read them and an early read throws UninitializedPropertyAccessException.
 */
open class MapScreen : ScreenFragment() {

    /** Stores the current pending job for loading location data. */
    @JvmField
    var loadJob: Job? = null
    /**
     * Set to true by MapScreenEventCallback.onMapLongClicked just before it calls
     * selectLocationAtPoint. Together with loadJob, it decides whether a snapping selection
     * returns early.
     */
    var longClickActive = false

    /**
     * Change listener for tracking changes in the chosen floor level.
     */
    private var floorChangeListener: MellaRexView.SelectionListener? = null
    /**
     * Minimum bottom map padding in pixels, applied by setMapPadding. It is computed in setupMap
     * from the nearby-locations flyout header and stays 0 when that flyout isn't configured.
     */
    private var flyoutOffset = 0
    /**
     * A new handler replaces the old one in permissionListeners on each showMap call. onDestroy
     * removes the last one.
     */
    private var locationPermissionHandler: LocationPermissionHandler? = null

    /**
     * Inflated only on the first onCreateView. Later calls detach the same view from its old
     * parent and return it again, so the map content inside it survives view recreation.
     */
    lateinit var viewScreen: ViewGroup

    /** What tells screen readers about the screen's view (see MapConfigurationObserver), if anything. */
    @JvmField
    var mapHintHandler: View.AccessibilityDelegate? = null

    /** Container for the map hints and the loading indicator. */
    lateinit var notificationView: ViewGroup
    /**
     * Null when the inflated layout has no view_map_flyout2 view. Every flyout operation in this
     * class goes through a null check or a safe call.
     */
    var flyout: Flyout? = null
    /**
     * Kept so that showMap can point it at the model's current flyout provider each time the view
     * is rebuilt.
     */
    private var flyoutListener: FlyoutCenterListener? = null
    lateinit var configuration: MapConfiguration
    lateinit var settings: MapSettings
    lateinit var locationManager: LocationOverlay
    /**
     * Whether this is assigned is what onCreate uses to tell a fresh instance from one that
     * already has a map.
     */
    lateinit var mapComponent: MapComponent
    var offlineDownloadHelper: OfflineTileArchiveUpdater? = null

    @JvmField
    var mapMenuAction: SimpleMenuAction? = null
    @JvmField
    var liveMapMenuAction: SimpleMenuAction? = null
    @JvmField
    var trafficNewsMenuAction: SimpleMenuAction? = null

    /** The screen that shows this map as its own and takes its model (ConnectionDetailsScreen); null once it lets go. */
    @JvmField
    var mapListener: MapListener? = null

    /**
     * Handler for the location search.
     */
    lateinit var locationSearch: MapSelectionHandler

    /**
     * instance of [MapListFragment] which is only not-null when map is in list mode
     */
    private var listFragment: MapListFragment? = null

    /**
     * Held as a Lazy object rather than a delegated property, so onDestroy can ask isInitialized()
     * and close the flyout only if it was ever built. The first access reads configuration,
     * settings and mobilityMapLayer, so those must be ready by then.
     */
    private val quickSelectionFlyoutLazy: Lazy<NearbyLocationsFlyout> = lazy {
        NearbyLocationsFlyout(
                requireContext(),
                configuration.mobilityMapConfiguration?.quickSelectionGroup ?: emptyList(),
                mobilityMapLayer.quickSelectionLocations,
                mapViewModel.cameraEvents,
                settings,
                NearbyLocationListener(this)
        )
    }

    /**
     * Shared by the current-position button clicks, the permission-granted location events and
     * showCurrentPosition, so all three move the map the same way.
     */
    private val currentPositionHandler: LocationSetterHelper by lazy {
        LocationSetterHelper(mapViewModel, requireContext())
    }

    /** The marker of the point picked on the map. */
    val markerHelper: MarkerHelper by lazy {
        MarkerHelper(requireContext(), mapComponent)
    }

    val screenConfigKey: String by lazy {
        // Read from the fragment arguments written by createArguments. The !! throws when the
        // fragment was created without that bundle. The key chooses the preview layout, the
        // tracked screen name and the tooltip.
        arguments?.getString("de.talnolor.map.ARG_CONFIG_NAME")!!
    }

    /**
     * Callback function for connectivity changes.
     */
    private val connectionStateListener: (Boolean) -> Unit by lazy {
        // Lazy so that the same function object is registered with NetworkMonitor at the end of
        // showMap and unregistered in onDestroyView. A fresh instance would not match the
        // registered one.
        OfflineStateCallback(ConnectionStateListener(this))
    }

    private val hintManager: MapHintManager by lazy {
        // Started on the notification view in onResume and stopped in onPause, so hints from
        // mapViewModel.hints only show while the screen is resumed.
        MapHintManager(requireContext())
    }

    val liveMapManager: LiveMapManager by lazy {
        // Built on first use from mapComponent and configuration, so both must be assigned before
        // anything touches it, including loadMapData and setupMap.
        LiveMapManager(requireContext(), mapComponent, mapViewModel, configuration)
    }

    val mellaRex by lazy {
        // Looked up inside mapContent by id. showMap calls setup on it directly, while
        // onDestroyView uses a safe call.
        mapContent.findViewById<MellaRexView>(de.talnolor.android.map.R.id.view_map_floor_chooser)
    }

    /**
     * Filled in setupMap (walk circle and mobility layers). initializeMap calls load on each
     * loader with this screen's listeners.
     */
    @JvmField
    val mapDataLoaders = ArrayList<DataLoader<MapData>>()
    /**
     * Filled in setupMap with the live items geometry overlay and loaded in initializeMap
     * alongside mapDataLoaders.
     */
    val geometryLoaders = ArrayList<DataLoader<GeoJsonFeature>>()

    val mobilityMapLayer: MobilityMapLayer by lazy {
        // Shared by the mapDataLoaders list, the nearby-locations flyout and the indoor layer
        // controller, which all read its quickSelectionLocations.
        MobilityMapLayer(mapViewModel, configuration, settings, ForwardingMapListener(mapViewModel, null, getHintTarget()))
    }

    /**
     * onActivityResult only handles results that carry this request code.
     */
    val qrCodeRequestCode = 1313

    val mapViewModel: MapViewModel by lazy {
        // Needs an attached activity on first access, because forScreen receives requireActivity()
        // together with this fragment.
        MapViewModel.forScreen(requireActivity(), this)
    }

    /** The map view model, under the name the subclasses and observers read it. */
    fun getViewModel(): MapViewModel = mapViewModel

    /**
     * Placed into the stub_map_content ViewStub in onCreateView and given the map_content id.
     * Subclasses may override it to supply other content.
     */
    open val mapContent: BasicMapContent by lazy {
        DefaultMapContent(requireContext())
    }

    /**
     * Tracks the press, then opens the mobility settings screen. The map's current zoom level is
     * wrapped in a FloatHolder and passed in. The navigator cast throws ClassCastException if
     * getViewNavigator() isn't a ScreenNavigation.
     */
    fun openMobilityOptions() {
        Webbug.trackEvent("mobilitymap-options-pressed")
        val currentScale = FloatHolder(mapComponent.zoomLevel)
        val navigationAction = MobilitySettingsFragment(
                configuration,
                settings,
                liveMapManager.liveMapSettings,
                currentScale
        )
        (getViewNavigator() as ScreenNavigation).replaceScreen(navigationAction, null, 7)
    }

    /**
     * Updates the width of the flyout, but only on tablets.
     */
    fun updateFlyoutWidth() {
        // On non-tablets the local is null, so nothing changes. On tablets the width comes from a
        // dimension resource and is also set as matchConstraintMaxWidth, so constraints can't
        // stretch the flyout wider than that value.
        val flyout = if (AppUtils.isTablet) flyout else null
        if (flyout != null) {
            val lp = flyout.layoutParams as ConstraintLayout.LayoutParams
            val applicationContext = requireContext().applicationContext
            lp.width = applicationContext.resources.getDimensionPixelSize(de.talnolor.android.map.R.dimen.haf_width_mapflyout)
            lp.matchConstraintMaxWidth = lp.width
            flyout.requestLayout()
        }
    }

    override fun getTooltipController(): TrmRequest? {
        // Returns TrmRequest(6) only when this screen uses the "mobilitymap" configuration and the
        // navigator's current stack is the MobilityMap instance. Otherwise it returns null and no
        // tooltip controller is offered.
        return if ("mobilitymap" == screenConfigKey
                && de.talnolor.app.menu.navigationactions.MobilityMap.INSTANCE == (getViewNavigator() as ScreenNavigation).currentStack) {
            TrmRequest(6)
        } else null
    }

    /**
     * Builds or reuses the map layer for one model entry and adds it to the map component. In each
     * branch, the entry's existing mapData is reused unless it is null or update is true;
     * otherwise a new layer is created and initialized. The result is added to mapComponent even
     * when it was reused. The result is not written back into the entry, because handleMapData
     * does that itself. Keys of any other type yield null and add nothing.
     */
    fun loadMapData(entry: Map.Entry<Any, FocusState>, update: Boolean): MapData? {
        val key = entry.key
        var appMapData: MapData? = null
        var newMapData: MapData?
        if (key is LocationParams2) {
            newMapData = entry.value.mapData
            if (newMapData == null || update) {
                // Favorite-style locations get a FavoriteLocationLayer built from the key's
                // location and type.
                newMapData = FavoriteLocationLayer(context, key.location, key.type,
                        ForwardingMapListener(mapViewModel, null, getHintTarget()))
                newMapData.initialize()
            }
        } else if (key is RalneVikItem) {
            newMapData = entry.value.mapData
            if (newMapData == null || update) {
                val ralneVikData = RalneVikMapData(context, key, ForwardingMapListener(mapViewModel, null, getHintTarget()))
                ralneVikData.initialize()
                newMapData = ralneVikData
            }
        } else if (key is LocationStore) {
            newMapData = entry.value.mapData
            if (newMapData == null || update) {
                // Snapshot of the fragment's possibly null context, used for every marker built in
                // this branch.
                val context = context
                val loadingCallback = ForwardingMapListener(mapViewModel, null, getHintTarget())
                val markerLayers = Vector<LocationParams>()
                val productMapping = HashMap<Location, Station>()
                // Maps each location to its station so icons can be looked up per location. If two
                // stations share a location, the later one wins.
                for (event in key.stations) {
                    productMapping[event.location] = event
                }
                val eventGroupConfig = ConfigCache.getInstance().observeEventGroups(context)
                // The empty observer only keeps the LiveData active. The value is read right away
                // below, so when it hasn't arrived yet the event group lookup is skipped and the
                // default icon is used.
                eventGroupConfig.observeForever { }
                for (location in key.locations) {
                    val mapping = productMapping[location]
                    var drawable: Drawable? = null
                    if (mapping != null) {
                        var imageName = mapping.iconName
                        // A station without its own icon name borrows the icon of the first event
                        // group whose id equals the station's group id.
                        if (TextUtils.isEmpty(imageName)) {
                            val eventGroupId = mapping.getGroupId()
                            var group: EventGroup? = null
                            // get a missing icon from EventGroup sent by backend
                            if (eventGroupId != null && eventGroupConfig.value != null) {
                                for (cur in eventGroupConfig.value!!.groups) {
                                    if (cur.id == eventGroupId) {
                                        group = cur
                                        break
                                    }
                                }
                            }
                            if (group != null) {
                                imageName = group.icon
                            }
                        }
                        if (!TextUtils.isEmpty(imageName)) {
                            // Icon names are stored without the resource prefix, so an icon name
                            // "bus" looks up the drawable "haf_bus". A name with no matching
                            // drawable leaves drawable null.
                            drawable = GraphicUtils.getDrawableByName(context, "haf_$imageName")
                        }
                    }
                    // Locations without a station, without an icon name or without a resolvable
                    // drawable fall back to the default map bitmap from LocationIcons.
                    val bitmap = if (drawable != null) GraphicUtils.toBitmap(drawable) else LocationIcons(context, location).getMapBitmap()
                    // Every marker in this layer gets the same icon priority, 4000.
                    markerLayers.add(LocationParams(location, bitmap, LocationParamsType.NORMAL).setIconPriority(4000))
                }
                newMapData = LocationMapData(context, markerLayers, loadingCallback)
                newMapData.initialize()
            }
        } else if (key is JourneyMapDataIntent) {
            newMapData = entry.value.mapData
            if (newMapData == null || update) {
                newMapData = StopOverlay(requireContext(), key.journey,
                        ForwardingMapListener(mapViewModel, null, getHintTarget()), key.highlightRoute)
                newMapData.initialize()
            }
            // Only non-highlighted journeys become the live map's overview journey. This happens
            // on every call, even when the layer is reused.
            if (!key.highlightRoute) {
                liveMapManager.setOverviewJourney(newMapData, key.journey)
            }
        } else if (key is Connection) {
            newMapData = entry.value.mapData
            if (newMapData == null || update) {
                newMapData = RouteMapLayer(context, key, ForwardingMapListener(mapViewModel, null, getHintTarget()))
                newMapData.initialize()
            }
            // The live map manager is linked to the connection's layer on every call, reused or
            // not. handleMapData clears this link when the entry is removed.
            liveMapManager.setMapData(key, newMapData)
        } else if (key is ConnectionMapIntent) {
            newMapData = entry.value.mapData
            if (newMapData == null || update) {
                newMapData = RouteMapLayer(context, key.connection,
                        ForwardingMapListener(mapViewModel, key.loadingListener, getHintTarget()))
                newMapData.initialize()
            }
            liveMapManager.setMapData(key.connection, newMapData)
        } else {
            newMapData = null
        }
        if (newMapData != null) {
            mapComponent.addMapData(newMapData)
            appMapData = newMapData
        }
        return appMapData
    }

    /**
     * Selects the location at the given geographical point.
     *
     * @param snapToLocation if true, a location already shown close to the point is selected, or a
     * flyout for the point itself is shown; the selection is skipped while a
     * previous request started after a long click is still running.
     */
    @JvmOverloads
    fun selectLocationAtPoint(
            geoPoint: GeoPoint,
            forceupdate: Boolean = false,
            alwaysAccept: Boolean = false,
            snapToLocation: Boolean = false
    ) {
        // A snapping request returns early when a long click has been flagged and the previous
        // fetch hasn't completed yet. In every other case the old job is cancelled and a new one
        // takes its place.
        val runningJob = loadJob
        if (runningJob != null && !runningJob.isCompleted && longClickActive && snapToLocation) {
            return
        }
        loadJob?.cancel()
        if (snapToLocation) {
            // Builds a square of twice the snap distance around the tapped pixel. For example,
            // with a snap distance of 20 px and the point at pixel (100, 200), the corners are
            // (80, 180) and (120, 220). These corners are converted back to geographic points.
            val snapDistanceInPx = resources.getDimensionPixelSize(de.talnolor.android.map.R.dimen.haf_request_map_location_snap_distance)
            val mapPoint = Point()
            mapComponent.toPixels(geoPoint, mapPoint)
            val corners = arrayOf(
                    Point(mapPoint.x - snapDistanceInPx, mapPoint.y - snapDistanceInPx),
                    Point(mapPoint.x + snapDistanceInPx, mapPoint.y + snapDistanceInPx)
            )
            val cornersGeoPoints: MutableList<GeoPoint?> = ArrayList<GeoPoint?>(2)
            for (pixelPoint in corners) {
                cornersGeoPoints.add(mapComponent.fromPixels(pixelPoint.x.toFloat(), pixelPoint.y.toFloat()))
            }
            // fromPixels can return null, and a box is only built when both corners converted.
            // Otherwise no location is considered for snapping.
            val cornersGeoPointsValid: MutableList<GeoPoint> = ArrayList<GeoPoint>()
            for (cornerPoint in cornersGeoPoints) {
                if (cornerPoint != null) {
                    cornersGeoPointsValid.add(cornerPoint)
                }
            }
            val addedLocations: Iterable<Location>
            addedLocations = if (cornersGeoPointsValid.size < 2) {
                emptyList<Location>()
            } else {
                // Create bounding box from left, top, bottom and right edge of boxCorner
                val start = cornersGeoPointsValid.first()
                // Takes the minimum and maximum of the corner coordinates. "top" holds the larger
                // latitude and "bottom" the smaller, so latRange runs from south to north.
                var left = start.longitudeE6
                var top = start.latitudeE6
                var right = start.longitudeE6
                var bottom = start.latitudeE6
                for (point in cornersGeoPointsValid) {
                    if (left > point.longitudeE6) {
                        left = point.longitudeE6
                    }
                    if (top < point.latitudeE6) {
                        top = point.latitudeE6
                    }
                    if (right < point.longitudeE6) {
                        right = point.longitudeE6
                    }
                    if (bottom > point.latitudeE6) {
                        bottom = point.latitudeE6
                    }
                }
                val latRange = bottom..top
                val lngRange = left..right

                // Filter locations in bounding box
                mapComponent.addedLocations
                        .filter { location ->
                            val locationPoint = location.point
                            // Both range checks are inclusive, so locations exactly on the box
                            // edge still count.
                            locationPoint.longitudeE6 in lngRange && locationPoint.latitudeE6 in latRange
                        }
            }

            // Find the closest location in bounding box
            var minDistance = 0
            var closestLocation: Location? = null
            // Keeps the location nearest to the tapped point. The null check makes the first
            // candidate win regardless of the initial minDistance of 0, and on equal distances the
            // earlier candidate stays.
            for (location in addedLocations) {
                val distanceToLocation = GeoUtils.getDistance(geoPoint, location.point)
                if (closestLocation == null || minDistance > distanceToLocation) {
                    minDistance = distanceToLocation
                    closestLocation = location
                }
            }

            // Select the closest location or create a new one at selected point
            if (closestLocation != null) {
                // Snapping to an existing location selects it and returns before the fetch
                // coroutine starts, so no point lookup is made.
                mapViewModel.clearSelection()
                mapViewModel.select(closestLocation, true, isSetCurrent = false)
                return
            }
            // With nothing to snap to, a coordinate location named by its formatted coordinates is
            // shown in a flyout. The coroutine below is still launched for the same point.
            val loc = geoPoint.asLocation(0)
            loc.name = TravelTextFormatter.formatCoordinates(context, geoPoint)
            // substring(4) strips the four-character "haf_" prefix from the resource entry name,
            // matching the "haf_$imageName" lookup convention used in loadMapData.
            loc.iconName = resources.getResourceEntryName(de.talnolor.android.map.R.drawable.haf_ic_target_picker_normal).substring(4)
            showLocationFlyout(loc)
        }
        // launchWhenStarted suspends the fetch until the fragment is at least STARTED. The job is
        // kept in loadJob so that the next call can cancel it or test whether it has completed.
        loadJob = lifecycleScope.launchWhenStarted {
            FetchPointCoroutine(this@MapScreen, geoPoint, snapToLocation, alwaysAccept, forceupdate).run()
        }
    }

    /**
     * Only used for the detailed flyout in showLocationFlyout. Subclasses can change which content
     * providers it gets and in what order.
     */
    open fun createFlyoutProviders(location: Location): List<FlyoutContentProvider> {
        return listOf(
                DataGridFlyout(requireContext(), location),
                WebFlyoutProvider(requireContext(), location),
                LocationFlyoutFactory(requireActivity(), getViewNavigator(), location)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including a cancelled scan, is ignored. A successful scan without the
        // QR extra leads to select(null, true).
        if (resultCode == Activity.RESULT_OK && requestCode == qrCodeRequestCode) {
            val code = data?.getStringExtra("de.talnolor.extras.QR_CODE")
            val location: Location? = if (code != null) Location.createLocation(code) else null
            mapViewModel.select(location, true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The flyout width comes from a resource that can vary with the configuration, so it is
        // read again after each change.
        updateFlyoutWidth()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The one-time setup runs only while mapComponent is unassigned. Failures while loading
        // stored offline paths are swallowed so that the screen still opens without them.
        if (!::mapComponent.isInitialized) {
            keepAlive = true
            // load persisted offline information
            try {
                OfflineTileRegistry.getInstance().loadOfflinePaths(requireContext())
            } catch (e: Exception) {
            }
            mapViewModel.mapConfiguration.observe(this, MapConfigurationObserver<MapConfiguration>(this))
        }
        // The back callback is wired on every create, so back presses reach handleBackPressed.
        backCallback.actionHandler = ScreenFragment.ActionHandler { handleBackPressed() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!::viewScreen.isInitialized) {
            // The "preview" configuration uses its own layout. Every other key uses the full map
            // layout.
            viewScreen = inflater.inflate(
                    if ("preview" == screenConfigKey) de.talnolor.android.map.R.layout.haf_screen_map_preview else de.talnolor.android.map.R.layout.haf_screen_map,
                    container,
                    false
            ) as ViewGroup
            notificationView = viewScreen.findViewById(de.talnolor.android.map.R.id.view_map_loading_indicator)
            val mapContent = mapContent
            ViewUtils.replaceStub(
                    viewScreen.findViewById<ViewStub>(de.talnolor.android.map.R.id.stub_map_content),
                    mapContent,
                    getString(de.talnolor.android.map.R.string.haf_layouttag_map_content)
            )
            mapContent.id = de.talnolor.android.map.R.id.map_content
            // On first creation the screen waits for settings through LastLocationObserver before
            // the map is shown.
            mapViewModel.settings.observe(viewLifecycleOwner, LastLocationObserver<MapSettings>(this))
        } else {
            // A view can have only one parent, so the reused screen view is detached from the
            // container it was last added to.
            ViewUtils.removeFromParent(viewScreen)
            // onSaveInstanceState has removed the previously attached map fragment.
            viewScreen.findViewById<ViewGroup>(de.talnolor.android.map.R.id.frag_map_container).removeAllViews()
            updateFlyoutWidth()
            // If settings already arrived on an earlier view, the map is shown at once. Otherwise
            // showing is deferred to LocationObserver.
            if (::settings.isInitialized) {
                showMap()
            } else {
                mapViewModel.settings.observe(viewLifecycleOwner, LocationObserver<MapSettings>(this))
            }
        }
        return viewScreen
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes what showMap and setupMap set up at the fragment level: the permission listener,
        // the nearby-locations flyout (only if it was ever created) and the map menu action.
        val handler = locationPermissionHandler
        if (handler != null) {
            permissionListeners.remove(handler)
        }
        if (quickSelectionFlyoutLazy.isInitialized()) {
            quickSelectionFlyoutLazy.value.onClosed(false, true)
        }
        removeMenuAction(mapMenuAction)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the floor listener and the network callback that showMap registered for this
        // view, so a later view doesn't add a second copy of each.
        val listener = floorChangeListener
        if (listener != null) {
            mellaRex?.listeners?.remove(listener)
        }

        // unregister connectivity monitoring
        NetworkMonitor.unregister(connectionStateListener)
    }

    override fun onPause() {
        super.onPause()
        hintManager.stop()
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        // Only these three configuration keys are reported as tracked screens. Other keys are not
        // tracked.
        when (screenConfigKey) {
            "livemap" -> Webbug.trackScreen(activity, "livemap-main")
            "mobilitymap" -> Webbug.trackScreen(activity, "mobilitymap-main")
            "trafficnews" -> Webbug.trackScreen(activity, "trafficnews-main")
        }
        hintManager.start(notificationView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Removes whichever child fragment is on screen, the list fragment in LIST mode or else
        // the map fragment, so the framework doesn't restore it by itself. onCreateView clears the
        // container, and the viewState observer adds the right fragment again.
        val transaction = childFragmentManager.beginTransaction()
        val fragment = listFragment
        if (fragment != null && mapViewModel.viewState.value == ViewMode.LIST) {
            transaction.remove(fragment)
            transaction.commit()
            return
        }
        transaction.remove(mapComponent.mapFragment)
        transaction.commit()
    }

    override fun onStart() {
        super.onStart()
        mapContent.onAttach()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen always resets the model to MAP mode, so returning to it shows the map
        // rather than the list.
        mapViewModel.setMapScreenState(ViewMode.MAP)
        mapContent.onDetach()
    }

    /**
     * If the information flyout is currently showing, close or collapse it.
     */
    open fun handleBackPressed(): Boolean {
        // Returns true when the press was used. A flyout showing the model's default provider (the
        // nearby-locations flyout) is never closed by back. For any other open flyout, ordinal 1
        // of Flyout.State closes it, ordinal 3 collapses it, and any other open state still
        // returns true without changing the flyout.
        val flyout = flyout
        if (flyout != null && flyout.contentProvider != null) {
            val current = flyout.contentProvider
            if (current != mapViewModel.defaultFlyoutState?.provider && flyout.state != Flyout.State.CLOSED) {
                when (flyout.state.ordinal) {
                    1 -> flyout.close(false)
                    3 -> flyout.collapse()
                }
                return true
            }
        }
        return false
    }

    /**
     * Selects the clicked location and tracks its type. The check below is by identity: a click on
     * the very object currently used as the footwalk location is ignored.
     */
    open fun trackGeoEvent(event: GeoEvent) {
        // Only react on LocationGeoEvents
        if (event is LocationGeoEvent) {
            val currentLocation = locationManager.footwalkLocation
            if (currentLocation != null && currentLocation === event.location) {
                return
            }
            mapViewModel.select(event.location, true, isSetCurrent = false)
            val type: String = when (event.location.type) {
                1 -> "station"
                2 -> "address"
                3 -> "poi"
                4 -> "coordinate"
                else -> "unknown"
            }
            val webbug = Webbug.Param("type", type)
            // POIs are tracked with their icon name and stations with their product mask. For
            // example, a station with mask 5 is tracked as "station-5". Addresses, coordinates and
            // unknown types use the plain type name.
            if (type == "poi") {
                Webbug.trackEvent("map-location-selected", Webbug.Param("type", "poi-" + event.location.iconName))
                return
            } else if (type == "station") {
                Webbug.trackEvent("map-location-selected", Webbug.Param("type", "station-" + event.location.productMask))
                return
            }
            Webbug.trackEvent("map-location-selected", webbug)
        }
    }

    /**
     * Each call appends to the loader lists, which initializeMap later loads. The flyout, location
     * search, shortcut view and live map settings are wired here, and showMap is called partway
     * through.
     */
    open fun setupMap() {
        mapDataLoaders.add(WalkCircleOverlay(configuration, settings,
                ForwardingMapListener(mapViewModel, null, getHintTarget()), mapViewModel.zoomLevel))
        mapDataLoaders.add(mobilityMapLayer)
        geometryLoaders.add(LiveItemsOverlay(mapViewModel.geometries.asLiveData(), true))
        var flyout: Flyout? = viewScreen.findViewById(de.talnolor.android.map.R.id.view_map_flyout2)
        if (flyout != null) {
            if (configuration.showNearbyLocationsInFlyout()) {
                val model = mapViewModel
                val quickSelectionFlyout = quickSelectionFlyoutLazy.value
                val header = quickSelectionFlyout.getHeaderView()!!
                // Measures the header with an unspecified size (mode 0 and size 0) to get its
                // natural height. For example, a 120 px header plus a 16 px medium margin gives a
                // flyoutOffset of 136.
                header.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
                flyoutOffset = header.measuredHeight +
                        flyout.resources.getDimension(de.talnolor.android.map.R.dimen.haf_medium).toInt()
                val defaultState = FlyoutState(quickSelectionFlyout)
                model.defaultFlyoutState = defaultState
                // The nearby-locations state becomes the model's default. It is only posted when
                // no flyout state exists yet, so a flyout already showing is not replaced.
                if (model.flyoutStateData.value == null) {
                    AboDatabase.postValueOnUiThread(model.flyoutStateData, defaultState)
                }
            }
            val listener = FlyoutCenterListener(viewScreen, mapViewModel, mapComponent, locationManager)
            flyout.addListener(listener)
            flyoutListener = listener
            // Closing the flyout by any route notifies the model.
            flyout.addListener(object : Flyout.OnCloseListener {
                override fun onClose() {
                    mapViewModel.onFlyoutClosed()
                }
            })
        } else {
            flyout = null
        }
        this.flyout = flyout
        locationSearch = ModuleRegistry.instance.createLocationSearch(this, getViewNavigator(), "mapScreenInput")
        showMap()
        val mobilityMapConfiguration = configuration.mobilityMapConfiguration
        if (mobilityMapConfiguration != null) {
            // The shortcut view is optional in the layout and only set up when a mobility map
            // configuration exists.
            val shortcutView: MobilityMapShortcutView? = viewScreen.findViewById(de.talnolor.android.map.R.id.view_map_fastselector)
            if (shortcutView != null) {
                shortcutView.setUp(settings, mobilityMapConfiguration, mobilityMapConfiguration.enabled)
                shortcutView.setLiveMapSettings(liveMapManager.liveMapSettings)
            }
        }
        liveMapManager.liveMapSettings.refresh()
    }

    /**
     * Binds the model to this view. Nearly every observer uses viewLifecycleOwner, so calling it
     * once per created view doesn't pile up observers from old views. The flyout center listener
     * only keeps a weak reference to the provider.
     */
    open fun showMap() {
        val listener = flyoutListener
        if (listener != null) {
            listener.providerRef = WeakReference(mapViewModel.getCurrentFlyoutProvider())
        }
        mapViewModel.mapOverlays.observe(viewLifecycleOwner, MapOverlaysObserver(this))
        mapViewModel.mapMarkers.observe(viewLifecycleOwner, MapMarkersObserver(this))
        mapViewModel.mapLines.observe(viewLifecycleOwner, MapLinesObserver(this))
        liveMapManager.buttonVisible.observe(viewLifecycleOwner, MapScreenStateObserver(0, this))
        // The previous permission handler is taken out before a new one is added, so only one
        // handler per screen stays in permissionListeners.
        permissionListeners.remove(locationPermissionHandler)
        locationPermissionHandler = LocationPermissionHandler(context, mapViewModel)
        IndoorLayerController(requireContext(), mapViewModel, mobilityMapLayer.quickSelectionLocations, mapComponent, viewLifecycleOwner)
        permissionListeners.add(locationPermissionHandler)
        mapContent.bind(viewLifecycleOwner, childFragmentManager, mapViewModel)
        mapViewModel.hints.observe(viewLifecycleOwner) { hint: MapHintKey ->
            hintManager.show(hint)
        }
        mapViewModel.locationMarkers.observe(viewLifecycleOwner, MapScreenStateObserver(2, this))
        mapViewModel.locationSelection.observe(viewLifecycleOwner) { selection: LocationSelection? ->
            locationManager.selectLocation(selection?.location)
            locationManager.setFootwalkPosition(null)
            if (selection != null) {
                if (selection.showFlyout) {
                    showLocationFlyout(selection.location, true, LocationFlyoutClosedCallback(selection, this, selection))
                } else {
                    if (selection.zoomPending) {
                        mapViewModel.zoomToLocation(selection.location, selection.zoomParams)
                    }
                    selection.zoomPending = false
                }
            }
        }
        mapViewModel.markerPosition.observe(viewLifecycleOwner) { point: GeoPoint? ->
            locationManager.setFootwalkPosition(point)
        }
        mapViewModel.journeyLines.observe(viewLifecycleOwner, MapScreenStateObserver(3, this))
        mapViewModel.mapPadding.observe(viewLifecycleOwner) { rect ->
            if (rect != null) {
                setMapPadding(rect.left, rect.top, rect.right, rect.bottom)
            }
        }
        // Each map data group feeds its whole key-to-state map into handleMapData whenever it
        // changes.
        for (group in mapViewModel.mapDataGroups) {
            group.mapData.observe(viewLifecycleOwner) { map: HashMap<Any, FocusState> ->
                handleMapData(map)
            }
        }
        mapViewModel.currentPositionClicks.observeEvent(viewLifecycleOwner) { view: View? ->
            currentPositionHandler.onCurrentPositionClicked(view)
        }
        mapViewModel.currentLocationEvents.observe(viewLifecycleOwner) { event ->
            // The position found once the permission was granted: the map goes there, as a tap on
            // the current position button would take it.
            if (event != null && event.handledScopes.add(MapScreen::class.java.name)) {
                currentPositionHandler.onCurrentPositionClicked(null)
            }
        }
        mapViewModel.zoomRequests.observeEvent(viewLifecycleOwner) { builder: ZoomPositionBuilder ->
            zoom(builder)
        }
        mapViewModel.flyoutState.observe(viewLifecycleOwner) { state: FlyoutState? ->
            showFlyout(state)
        }
        mapViewModel.legSelection.observe(viewLifecycleOwner) { selection: LegSelection? ->
            showLegFlyout(selection)
        }
        mapViewModel.mobilityOptionsRequested.observeEvent(viewLifecycleOwner, observer = MapScreenEventObserver(0, this))
        mapViewModel.locationSearchRequested.observeEvent(viewLifecycleOwner, observer = MapScreenEventObserver(1, this))
        mapViewModel.arRequested.observeEvent(viewLifecycleOwner, observer = MapScreenEventObserver(2, this))
        mapViewModel.qrScanRequested.observeEvent(viewLifecycleOwner, observer = MapScreenEventObserver(3, this))
        mapViewModel.journeyDetailsRequests.observeEvent(viewLifecycleOwner) { journey: Journey? ->
            if (journey != null) {
                ModuleRegistry.instance.showJourneyDetails(getViewNavigator(), journey)
            }
        }
        mapViewModel.offlineMapsRequested.observeEvent(viewLifecycleOwner, observer = MapScreenEventObserver(4, this))
        mapViewModel.networkMapsRequested.observeEvent(viewLifecycleOwner, observer = MapScreenEventObserver(5, this))
        mapViewModel.mapSettingsRequested.observeEvent(viewLifecycleOwner, observer = MapScreenEventObserver(6, this))
        mapViewModel.tertiaryClickEvent.observeEvent(viewLifecycleOwner, observer = MapScreenActionObserver(0, this))
        mapViewModel.geoEvents.observeEvent(viewLifecycleOwner) { event: GeoEvent ->
            trackGeoEvent(event)
        }
        mapViewModel.liveMapRequested.observeEvent(viewLifecycleOwner, observer = MapScreenEventObserver(7, this))
        mapViewModel.trafficNewsRequested.observeEvent(viewLifecycleOwner, observer = MapScreenEventObserver(8, this))
        // A pick with request code 100 fills the start of the current connection request and
        // navigates with code 200. Any other code fills the destination and navigates with code
        // 100.
        mapViewModel.locationPickCallback = LocationPickCallback(object : LocationResultListener {
            override fun onLocationResult(location: Location, requestCode: Int) {
                val params = RequestDispatcher.INSTANCE.getParams() as ConnectionRequestParams
                var navigationRequestCode = 100
                if (requestCode == 100) {
                    params.startLocation = location
                    navigationRequestCode = 200
                } else {
                    params.targetLocation = location
                }
                val navigator = ModuleRegistry.instance.getNavigator(getViewNavigator())
                (navigator as ScreenNavigator).navigate(params, NavigationOptions(navigationRequestCode))
            }
        })
        mapViewModel.liveMapSelection.observe(viewLifecycleOwner) { location: Location? ->
            liveMapManager.stationLocation = location
        }
        mapViewModel.liveMapFocus.observe(viewLifecycleOwner, MapScreenStateObserver(1, this))
        // Reads the live map flag from the current configuration. A missing configuration disables
        // the live map.
        mapViewModel.liveMapRefresh.observe(viewLifecycleOwner) { _ ->
            val configuration = mapViewModel.mapConfiguration.value
            val enabled = configuration?.liveMapConfiguration?.enabled == true
            liveMapManager.setEnabled(enabled)
        }
        mapViewModel.nearbyJourneyRequests.observe(viewLifecycleOwner) { event: SingleEvent<*> ->
            val params = event.consumeForScope("") as NearbyJourneyParams?
            if (params != null) {
                liveMapManager.showNearbyJourneys(params)
            }
        }
        mapViewModel.viewportResets.observe(viewLifecycleOwner) { event: SingleEvent<*> ->
            if (event.consumeForScope("") as Unit? != null) {
                mapComponent.resetViewport()
            }
        }
        // Registering the flyout host waits until the map reports it has loaded.
        mapComponent.runWhenMapIsLoaded {
            flyout?.registerHost(this)
        }
        // A zoom requested before the view existed is applied now, once, after the observers are
        // in place.
        val builder = mapViewModel.consumePendingZoom()
        if (builder != null) {
            zoom(builder)
        }
        mapViewModel.mapModeState.observe(viewLifecycleOwner) { state: MapModeState ->
            val mode = state.mode
            val currentLayers = settings.mapModeLayers
            // Tracks system map, satellite and list modes each time. Other modes are tracked only
            // when they differ from the mode of the layers currently stored in settings.
            if (mode.systemModeMap) {
                Webbug.trackEvent("mobilitymap-displayed", Webbug.Param("type", "native-map"))
            } else if (mode.systemModeSatellite) {
                Webbug.trackEvent("mobilitymap-displayed", Webbug.Param("type", "native-satellite"))
            } else if (mode.systemModeList) {
                Webbug.trackEvent("mobilitymap-displayed", Webbug.Param("type", "list"))
            } else if (currentLayers?.mode?.id != mode.id) {
                Webbug.trackEvent("mobilitymap-displayed", Webbug.Param("type", mode.id.lowercase(Locale.getDefault())))
            }
            val oldSettings = mapViewModel.settings.value
            if (oldSettings != null) {
                val oldLayers = oldSettings.mapModeLayers
                if (oldLayers != null) {
                    // Removes the previous mode's layers from the map and detaches its attribution
                    // notice from the content view. The notice is cleared after the first removal,
                    // so it is detached at most once.
                    for (layer in oldLayers.layers) {
                        oldLayers.mapComponent.removeLayer(layer)
                        val content = oldLayers.mapContent
                        if (content != null) {
                            val contentLayout = content.getContentView()
                            val attributionView = oldLayers.notice
                            if (attributionView != null && contentLayout != null) {
                                contentLayout.removeView(attributionView)
                                oldLayers.notice = null
                            }
                        }
                    }
                    oldSettings.mapModeLayers = null
                }
            }
            // New mode layers are only built when the state asks for them, and they are stored in
            // settings so the next mode change can remove them.
            if (state.showLayers) {
                val newSettings = mapViewModel.settings.value
                if (newSettings != null) {
                    val newLayers = MapModeLayers(requireContext(), state.mode, mapComponent, mapContent)
                    newSettings.mapModeLayers = newLayers
                    for (layer in newLayers.layers) {
                        newLayers.showNotice(layer)
                    }
                }
            }
            mapComponent.setMapMode(state.mode)
            // A mode without zoom limits passes -1.0 for the minimum and the maximum.
            mapComponent.setMinZoomLevel(state.mode.minZoomlevel?.toFloat() ?: -1.0f)
            mapComponent.setMaxZoomLevel(state.mode.maxZoomlevel?.toFloat() ?: -1.0f)
        }
        mapViewModel.mapArea.observe(viewLifecycleOwner, MapAreaObserver(0, this))
        mapViewModel.maxMapArea.observe(viewLifecycleOwner, MapAreaObserver(1, this))
        mapViewModel.viewState.observe(viewLifecycleOwner) { state: ViewMode? ->
            when (state) {
                // Dropping the list fragment reference means the next LIST state builds a fresh
                // list.
                ViewMode.MAP -> {
                    listFragment = null
                    showFragment(mapComponent.mapFragment)
                    mapContent.setContentMode(ViewMode.MAP)
                }
                ViewMode.LIST -> {
                    var fragment = listFragment
                    if (fragment == null) {
                        // The list is created once per LIST session and padded at the bottom by
                        // the content's bottom offset. The flyout is closed while the list is
                        // shown.
                        fragment = MapListFragment.create(mapViewModel.scopeName, mapViewModel.hasMapModes())
                        val padding = mapContent.getBottomOffset()
                        fragment.padding = padding
                        fragment.listView?.setPadding(0, 0, 0, padding)
                        listFragment = fragment
                    }
                    flyout?.close(false)
                    showFragment(fragment)
                    mapContent.setContentMode(ViewMode.LIST)
                }
                else -> {
                }
            }
        }
        locationSearch.addLocationListener(object : MapSelectionHandler.LocationListener {
            override fun onLocationSelected(location: Location) {
                val context = requireContext()
                // The resolved point is first tested against the map's maximum bounding box. Only
                // when that test fails is a null point reported as "not found"; any other point is
                // reported as outside the map.
                val onLocationFound: (Location?) -> Unit = { found ->
                    val point = found?.point
                    if (GeoUtils.isPointInRect(point, mapComponent.maxBoundingBox)) {
                        mapViewModel.select(found, true)
                    } else if (point == null) {
                        mapViewModel.postMessage(de.talnolor.android.map.R.string.haf_gps_not_found)
                    } else {
                        mapViewModel.postMessage(de.talnolor.android.map.R.string.haf_map_notification_position_outside)
                    }
                }
                val resolver = LocationResolver(context, location, onLocationFound)
                // The current-position entry is resolved from the device's last known location.
                // Every other location goes through the resolver directly.
                if (location.type == Location.TYP_CURRENT_POS) {
                    LocationServiceFactory.getLocationService(context).getLastLocation(resolver)
                } else {
                    resolver.resolve(location)
                }
            }
        })
        mellaRex.setup(mapViewModel.floors, viewLifecycleOwner)
        val floorListener = object : MellaRexView.SelectionListener {
            override fun onSelected(floor: Floor?) {
                if (floor != null) {
                    mapViewModel.selectFloor(floor)
                }
            }
        }
        mellaRex.listeners.add(floorListener)
        // Stored so that onDestroyView can remove exactly this listener again.
        floorChangeListener = floorListener
        if (DebugSettings.instance.isEnabled("debug_map_info")) {
            // The debug stub is inflated only when its text view isn't already present, so a
            // reused screen view doesn't inflate it twice.
            var debugInfoView: View? = viewScreen.findViewById(de.talnolor.android.map.R.id.haf_debug_map_event_text)
            if (debugInfoView == null) {
                debugInfoView = viewScreen.findViewById<ViewStub>(de.talnolor.android.map.R.id.haf_debug_map_info).inflate()
            }
            val eventText: TextView = debugInfoView!!.findViewById(de.talnolor.android.map.R.id.haf_debug_map_event_text)
            mapViewModel.cameraEvents.observeEvents(viewLifecycleOwner, DebugEventObserver(eventText, mapViewModel.debugTag))
        }
        // Paired with the unregister in onDestroyView.
        NetworkMonitor.register(requireContext(), connectionStateListener)
    }

    /** The map items this screen shows, as the model keeps them. */
    fun getMapDataManager(): MapViewModel.MapDataStore = mapViewModel.mapDataStore

    /**
     * Walks every model entry and matches the component to it. A dirty entry that is shown is
     * removed, and its live map link is cleared. A shown entry that needs an update is removed and
     * added again from its existing data, and its flag is reset. An entry that isn't shown is
     * loaded fresh, and the new layer is stored in the entry. Dirty entries that aren't shown are
     * left alone.
     */
    private fun handleMapData(map: Map<Any, FocusState>) {
        var latestFocusTime = -1L
        var focusedWrapper: FocusState? = null
        var focusMode: ZoomMode? = null
        for (entry in map.entries) {
            val wrapper = entry.value
            val mapData = wrapper.mapData
            // Null means the entry has no map data yet, which is treated like "not shown".
            val isShown: Boolean? = if (mapData != null) mapComponent.hasMapData(mapData) else null
            if (wrapper.dirty) {
                if (isShown == true) {
                    val oldData = entry.value.mapData
                    if (oldData != null) {
                        mapComponent.removeMapData(oldData)
                    }
                    val key = entry.key
                    if (key !is Connection && key !is ConnectionMapIntent) {
                        // Only connection keys link to the live map's map data, and only
                        // non-highlighted journeys link to its overview journey, so only those
                        // links are cleared.
                        if (key is JourneyMapDataIntent && !key.highlightRoute) {
                            liveMapManager.setOverviewJourney(null, null)
                        }
                    } else {
                        liveMapManager.setMapData(null, null)
                    }
                }
            } else if (isShown == true && wrapper.needsUpdate) {
                val oldData = wrapper.mapData
                if (oldData != null) {
                    mapComponent.removeMapData(oldData)
                    loadMapData(entry, false)
                    wrapper.setNeedsUpdate(false)
                }
            } else if (isShown != true) {
                val newData = loadMapData(entry, true)
                if (newData != null) {
                    wrapper.mapData = newData
                }
            }
            // Among non-dirty entries with a focus mode other than NONE, the one with the latest
            // change time wins. Because the comparison is strict, equal times keep the first entry
            // met. For example, times 100 and 250 pick the entry with 250.
            if (!wrapper.dirty) {
                val mode = wrapper.focusMode
                if (mode != ZoomMode.NONE) {
                    val focusTime = wrapper.lastChangeTime
                    if (focusTime > latestFocusTime) {
                        focusMode = mode
                        focusedWrapper = wrapper
                        latestFocusTime = focusTime
                    }
                }
            }
        }
        // Focusing only happens when the store allows auto-centering. Ordinal 1 of ZoomMode zooms
        // to the data, ordinal 2 calls the entry's own listener (if its reference is still set),
        // and ordinal 3 stops a running journey animation and then zooms with true. Any other mode
        // falls through to the warning.
        if (focusedWrapper != null && mapViewModel.mapDataStore.autoCenter) {
            val mapData = focusedWrapper.mapData
            if (mapData != null) {
                if (focusMode != null) {
                    when (focusMode.ordinal) {
                        1 -> {
                            mapViewModel.zoom(mapData, false)
                            return
                        }
                        2 -> {
                            focusedWrapper.listener?.get()?.invoke(mapViewModel, focusedWrapper)
                            return
                        }
                        3 -> {
                            val followHandler = liveMapManager.journeyLayer
                            if (followHandler.isJourneyAnimating()) {
                                liveMapManager.journeyLayer.focusJourney(null)
                            }
                            mapViewModel.zoom(mapData, true)
                            return
                        }
                    }
                }
                Log.w("MapScreen", "handleMapData: Focus requested with mode=$focusMode  which cannot be handled")
            }
        }
    }

    private fun showLegFlyout(selection: LegSelection?) {
        // Only selections whose leg is a Leg get the walking directions flyout. Anything else is
        // ignored.
        if (selection != null && selection.leg is Leg) {
            mapViewModel.showFlyout(WalkDirectionsFlyout(requireContext(), selection.connection, selection.leg as Leg,
                    mapViewModel, mapComponent, selection.wrapper, selection.expanded, selection.showConnection,
                    selection.showActions))
        }
    }

    /**
     * Applies the given padding to the map and the screen, keeping the bottom padding at least as
     * large as the flyout offset.
     */
    open fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // For example, with flyoutOffset 136 a requested bottom of 48 becomes 136, while a bottom
        // of 200 stays 200. The same values go to the map and to the screen view.
        var bottomPadding = bottom
        // Check for flyout size
        if (flyoutOffset >= bottomPadding) {
            bottomPadding = flyoutOffset
        }
        mapComponent.setPadding(left, top, right, bottomPadding)
        val paddingUpdater = ViewPaddingUpdater(viewScreen)
        paddingUpdater.left = left
        paddingUpdater.top = top
        paddingUpdater.right = right
        paddingUpdater.bottom = bottomPadding
        paddingUpdater.applyTo(viewScreen, 0)
        paddingUpdater.rootView.requestLayout()
    }

    /**
     * Shows the flyout for the given state, or closes it if there is none.
     */
    open fun showFlyout(currentFlyout: FlyoutState?) {
        var flyout = flyout
        if (flyout != null) {
            // If list mode is active, don't show flyout
            val modeState = mapViewModel.mapModeState.value
            // While the list mode is active, flyout states are ignored, so nothing opens or
            // closes.
            if (modeState?.mode?.systemModeList == true) {
                flyout = null
            }
            if (flyout != null) {
                if (currentFlyout != null) {
                    // Showing the provider that is already displayed returns early, so it is
                    // neither shown again nor tracked again.
                    if (currentFlyout.provider == flyout.contentProvider) {
                        return
                    }
                    val provider = currentFlyout.provider
                    if (provider.flyoutType == FlyoutType.MAP_PLANNER) {
                        Webbug.trackEvent("mapplanner-flyout-displayed")
                    } else {
                        // The tracking type is lowercased and its underscores become hyphens, so
                        // "LOCATION_DETAILS" is tracked as "location-details".
                        val flyoutType = provider.trackingFlyoutType.lowercase(Locale.getDefault())
                                .replace("_".toRegex(), "-")
                        Webbug.trackEvent("mapflyout-displayed", Webbug.Param("type", flyoutType))
                    }
                    // The initial state is EXPANDED or COLLAPSED depending on the configuration,
                    // and the state's needsFetch flag is passed along.
                    flyout.show(
                            currentFlyout.provider,
                            if (configuration.isFlyoutsInitiallyExpandedEnabled()) Flyout.State.EXPANDED else Flyout.State.COLLAPSED,
                            currentFlyout.needsFetch
                    )
                } else {
                    flyout.close(false)
                }
            }
        }
    }

    fun showFragment(fragment: Fragment) {
        // Once the child manager has saved its state, the swap is skipped entirely. Otherwise the
        // container's fragment is replaced with commitAllowingStateLoss.
        if (childFragmentManager.isStateSaved) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(de.talnolor.android.map.R.id.frag_map_container, fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Shows a flyout for the given location.
     *
     * @param location The location for which the flyout should be shown.
     * @param needsFetch Passed on to the flyout state of the new flyout.
     * @param onClose Called when the flyout is closed.
     */
    fun showLocationFlyout(
            location: Location?,
            needsFetch: Boolean = true,
            onClose: () -> Unit = {}
    ) {
        if (location == null) {
            return
        }
        // If the current flyout already shows an equal location with the same x and y, nothing
        // happens, so repeated selections don't reopen it.
        val currentFlyout = mapViewModel.getCurrentFlyoutProvider() as? LocationFlyoutProvider
        if (currentFlyout != null &&
                currentFlyout.location == location &&
                location.x == currentFlyout.location.x &&
                location.y == currentFlyout.location.y) {
            return
        }
        // The model's detailedFlyout flag chooses a LocationFlyout with the providers from
        // createFlyoutProviders, or a SimpleLocationFlyout limited by the model's button mask.
        val flyoutProvider: FlyoutProvider = if (mapViewModel.detailedFlyout) {
            LocationFlyout(requireActivity(), getViewNavigator(), location, this, mapViewModel,
                    configuration, mapComponent, liveMapManager, createFlyoutProviders(location))
        } else {
            SimpleLocationFlyout(requireActivity(), getViewNavigator(), location, this, mapViewModel,
                    mapComponent, liveMapManager, mapViewModel.simpleFlyoutButtonMask)
        }
        flyoutProvider.closeCallbacks.add { onClose() }
        // The new state is posted to the model on the UI thread rather than shown directly. The
        // onClose callback runs through the provider's close callbacks.
        AboDatabase.postValueOnUiThread(mapViewModel.flyoutStateData, FlyoutState(flyoutProvider, needsFetch))
    }

    /** Moves the map to the device's position, as the current position button does. */
    fun showCurrentPosition() {
        currentPositionHandler.onCurrentPositionClicked(null)
    }

    open fun openLocationSearch() {
        locationSearch.showMessage(LocationSearchConfig(), null)
    }

    fun startArActivity(context: Context) {
        // The activity class is looked up by name at run time. If that class isn't present, the
        // ClassNotFoundException is rethrown as a RuntimeException.
        val startARActivity = Intent("de.talnolor.j2me.ARActivity.START")
        try {
            startARActivity.setClass(context, Class.forName("b.a.r.b"))
            context.startActivity(startARActivity)
        } catch (e: ClassNotFoundException) {
            throw RuntimeException("ClassNotFound: de.talnolor.ar.ARActivity")
        }
    }

    fun zoom(positionBuilder: ZoomPositionBuilder) {
        // The map always zooms. An open list also follows the zoom, provided the builder has
        // bounds.
        mapComponent.zoom(positionBuilder)
        val f = listFragment
        if (f != null) {
            val bounds = positionBuilder.getBounds()
            if (bounds != null) {
                // A single bound that isn't the current position becomes the list's center.
                // Otherwise the center is cleared, and the list uses the bounding box of all the
                // bounds, for example the box enclosing three route points. The list reloads only
                // while it is resumed.
                if (!positionBuilder.zoomCurrentPosition() && bounds.size == 1) {
                    f.center = bounds[0]
                } else {
                    f.center = null
                    f.bounds = GeoUtils.getBoundingBox(*bounds)
                }
                if (f.isResumed) {
                    f.reloadStations()
                }
            }
        }
    }

    /**
     * Additional target where map hints may be shown.
     *
     * @return a target or null to show hints at the bottom of the screen
     */
    open fun getHintTarget(): MapDataListener? {
        // The value is passed to every ForwardingMapListener this class creates, so an override
        // changes where the hints of all its layers appear.
        return null
    }

    /**
     * Called from onMapReady once the map is usable. It binds the live map manager to the map
     * fragment's view lifecycle and applies the selected location again. The ready coroutine runs
     * in the map fragment's lifecycle scope.
     */
    open fun initializeMap() {
        val liveMapManager = liveMapManager
        val mapViewLifecycleOwner = mapComponent.mapFragment.viewLifecycleOwner
        liveMapManager.bind(mapViewLifecycleOwner)
        locationManager.selectLocation(locationManager.selectedLocation)
        val mapLifecycle = mapComponent.mapFragment.lifecycle
        mapLifecycle.coroutineScope.launch {
            this@MapScreen.OnMapReadyCoroutine(mapLifecycle)
        }
        // Marks every stored entry as needing an update. handleMapData acts on that flag for
        // entries the component reports as shown.
        for (wrapper in mapViewModel.mapDataStore.mapDataMap.values) {
            wrapper.setNeedsUpdate(true)
        }
        mapViewModel.selectedMapData.observe(viewLifecycleOwner, SelectedMapDataObserver(this))
        mapViewModel.overlayLayers.observe(viewLifecycleOwner, OverlayLayersObserver(this))
        val layerController = TileLayerController(requireContext(), mapViewModel, settings,
                TileLayersAddedCallback(this), unnamed.TileLayerListener(0, this), unnamed.TileLayerListener(1, this))
        layerController.bind(viewLifecycleOwner.lifecycleScope)
        // The loaders registered by setupMap are started here. Each one gets a pair of listeners,
        // indexed 0 and 1, bound to this screen.
        for (loader in mapDataLoaders) {
            loader.load(requireContext(), viewLifecycleOwner,
                    unnamed.MapDataListener(0, this), unnamed.MapDataListener(1, this))
        }
        for (loader in geometryLoaders) {
            loader.load(requireContext(), viewLifecycleOwner,
                    unnamed.MapGeometryListener(0, this), unnamed.MapGeometryListener(1, this))
        }
        // Observes the map fragment's own lifecycle, which can differ from this screen's.
        mapComponent.mapFragment.lifecycle.addObserver(MapScreenLifecycleObserver(this))
    }

    /**
     * This class implements the needed event callback for Map(s)
     */
    class MapScreenEventCallback(
            val mapScreen: MapScreen,
            val viewModel: MapViewModel
    ) : MapEventCallback {

        override fun onCameraChange(event: CameraEvent) {
            viewModel.onCameraChange(event)
        }

        override fun onJourneyClicked(event: JourneyGeoEvent) {
            viewModel.onMapEvent(event)
        }

        override fun onLocationClicked(event: LocationGeoEvent) {
            viewModel.onMapEvent(event)
        }

        override fun onMapClicked(event: GeoEvent) {
            // If a flyout is showing that does not allow map clicks, the click is ignored
            if (mapScreen.flyout?.state != Flyout.State.CLOSED) {
                val provider = mapScreen.flyout?.contentProvider
                if (provider != null && !provider.allowsMapClick()) {
                    return
                }
            }
            viewModel.onMapEvent(event)
        }

        override fun onMapGeometryClicked(mapGeometry: GeoJsonFeature) {
            // Geometries without a name are ignored. Only named ones open a GeometryFlyout.
            if (!mapGeometry.name.isNullOrBlank()) {
                viewModel.showFlyout(GeometryFlyout(mapScreen.requireContext(), mapGeometry))
            }
        }

        override fun onMapLongClicked(event: GeoEvent) {
            // When long clicks are disabled in the configuration, nothing is tracked or selected.
            // Otherwise the selection is cleared and the long-click flag set before a selection at
            // the point starts with default flags.
            if (!mapScreen.configuration.isLongClickEnabled()) {
                return
            }
            Webbug.trackEvent("map-location-selected", Webbug.Param("type", "coordinate"))
            viewModel.clearSelection()
            mapScreen.longClickActive = true
            mapScreen.selectLocationAtPoint(event.geoPoint)
        }

        override fun onMapReady() {
            mapScreen.initializeMap()
        }

        override fun onMarkerDragged(marker: MapMarker?, position: GeoEvent) {
            // A dragged marker asks for a forced, always-accepted lookup at its new position,
            // without snapping.
            mapScreen.selectLocationAtPoint(position.geoPoint, true, true)
        }
    }

    companion object {
        /**
         * Creates a screen with its arguments bundle. The detailed flyout default is read from
         * MainConfig at call time.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
                configurationKey: String = "default",
                simpleFlyoutButtonMask: Int = 0,
                zoomInitiallyOnCurrentPosition: Boolean = true,
                detailedFlyout: Boolean = MainConfig.instance.isDetailedFlyoutEnabled(),
                viewModelScope: String? = null
        ): MapScreen {
            val screen = MapScreen()
            screen.arguments = createArguments(configurationKey, simpleFlyoutButtonMask,
                    zoomInitiallyOnCurrentPosition, detailedFlyout, viewModelScope)
            return screen
        }

        @JvmStatic
        @JvmOverloads
        fun createArguments(
                configurationKey: String,
                simpleFlyoutButtonMask: Int = 0,
                zoomInitiallyOnCurrentPosition: Boolean = true,
                detailedFlyout: Boolean = MainConfig.instance.isDetailedFlyoutEnabled(),
                viewModelScope: String? = null
        ): Bundle {
            // Writes every key that the screen reads later. The configuration key is required by
            // screenConfigKey, and the view model scope may be stored as null.
            val bundle = Bundle()
            bundle.putString("de.talnolor.map.ARG_CONFIG_NAME", configurationKey)
            bundle.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", viewModelScope)
            bundle.putInt("de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK", simpleFlyoutButtonMask)
            bundle.putBoolean("de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION", zoomInitiallyOnCurrentPosition)
            bundle.putBoolean("de.talnolor.map.ARG_DETAILED_FLYOUT", detailedFlyout)
            return bundle
        }
    }
}
