package de.talnolor.map.viewmodel

import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.map

import app.animation.AnimatorProvider
import app.binding.SingleEvent
import app.core.mapview.viewmodel.LegSelection
import app.core.mapview.viewmodel.LocationPickCallback
import app.core.mapview.viewmodel.MapModeState
import app.core.mapview.wrapper.ConnectionMapIntent
import app.core.mapview.wrapper.FlyoutState
import app.core.mapview.wrapper.LocationSelection
import app.data.push.Connection
import app.data.push.Journey
import app.data.push.GeoJsonFeature
import app.data.push.LocationStore
import app.data.push.Section
import app.map.connection.GeoFeaturesProvider
import app.map.connection.SettingsChangeListener
import app.map.connection.ViewMode
import app.map.flyout.FlyoutProvider
import app.map.focus.FocusState
import app.map.layer.ZoomMode
import app.data.push.Floor
import app.map.overlay2.HintWithRunnable
import app.map.overlay2.MapConfigRegistry
import app.map.overlay2.MapHintKey
import app.map.overlay2.MapSettings
import app.map.overlay2.SettingsSaveListener
import app.display.SwipeGestureDetector
import app.map.params.AnimatorPair
import app.map.params.JourneyMapDataIntent
import app.map.params.LocationParams2
import app.map.params.LocationState
import app.map.params.PositionIcon
import app.mellarex.MellaRexViewModel

import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.data.MatchingJourney
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapShape
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.utils.getGeoRect

import java.lang.ref.WeakReference
import java.util.HashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of one map screen, kept across view and configuration changes: its configuration, the items
 * added to the map (each with a [FocusState] handle), the selected location and its flyout, camera
 * requests and hints. The map screen observes it and draws what it holds; other screens add and
 * select items through it. One model exists per activity and scope (the screen's view model scope,
 * else its configuration name).
 */
class MapViewModel(application: Application, arguments: Bundle) : AndroidViewModel(application) {

    /** Told when a location on the map is selected or deselected. */
    interface LocationListener {
        fun onLocationSelected(location: Location)
        fun onLocationDeselected(location: Location)
    }

    /**
     * The items added to the map, keyed by what they show. Each change is published as a copy; a
     * handle marked dirty is published once more (so the screen takes it off the map) and then
     * dropped.
     */
    class MapDataStore {
        @JvmField
        val mapDataMap = HashMap<Any, FocusState>()
        @JvmField
        val mapData = MutableLiveData<HashMap<Any, FocusState>>()

        fun publish() {
            val copy = HashMap(mapDataMap)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mapData.value = copy
            } else {
                mapData.postValue(copy)
            }
            mapDataMap.values.removeAll { it.dirty }
        }

        /** Whether the map moves to the map data that asks for the focus (an expandable map picking at its center doesn't). */
        @JvmField
        var autoCenter = true

        /** [mapData] as the navigation screen follows its connections. */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val connectionLiveData = mapData as LiveData<HashMap<Connection, FocusState>>
    }

    val configName: String = arguments.getString(ARG_CONFIG_NAME) ?: "default"
    val scopeName: String = arguments.getString(ARG_VIEWMODEL_SCOPE) ?: configName
    val simpleFlyoutButtonMask: Int = arguments.getInt(ARG_SIMPLE_FLYOUT_BUTTON_MASK, 0)
    val detailedFlyout: Boolean = arguments.getBoolean(ARG_DETAILED_FLYOUT, false)
    val debugTag: String = "map:$scopeName"

    @JvmField
    val mapConfiguration = MutableLiveData<MapConfiguration>()

    /** The user's choices on the map and the part of it on screen, made once the configuration is loaded. */
    @JvmField
    val settings = MutableLiveData<MapSettings>()

    /**
     * The products of the quick selection switches now on, their layers' product masks together;
     * the station board's product filter bar follows it (MobilityMapListener sets the switches from
     * the bar).
     */
    @JvmField
    val productMaskLiveData: LiveData<Int> = settings.map { mapSettings ->
        var mask = 0
        for (group in mapSettings.mobilityMap?.quickSelectionGroup ?: emptyList()) {
            for (item in group.quickSelectionItem) {
                val itemMask = item.layerRef?.productMask
                if (itemMask != null && mapSettings.isItemSelected(item)) {
                    mask = mask or itemMask
                }
            }
        }
        mask
    }

    /** Loads the geo features (mobility map geometries) of the selected switches for the visible map. */
    val mapRepository = GeoFeaturesProvider()

    /** The loaded geo features, each time they change. */
    val geometries: Flow<List<GeoJsonFeature>> = mapRepository.featuresFlow

    /** The tile layers of the switches that are on: by layer id, the sub-layers to show and the layer. */
    val mapLayersFlow = MutableStateFlow<Map<String, Pair<Set<String>, BaseHaitiLayer>>>(emptyMap())

    /** Tile layers a flyout lays over the map besides the switches' ones (a station's service area: LocationFlyout). */
    @JvmField
    val layers = ArrayList<BaseHaitiLayer>()

    /** Whether a switch of the traffic layer is on, each time the settings change it. */
    val trafficFlow = MutableSharedFlow<Boolean>()

    /** Point the map should centre on; set by other screens, applied as a zoom request. */
    @JvmField
    val focusPoint = MutableLiveData<GeoPoint?>()

    @JvmField
    val zoomLevel = MutableLiveData<Float>()
    @JvmField
    val showCrosshair = MutableLiveData(false)
    @JvmField
    val mapPadding = MutableLiveData<Rect?>()
    @JvmField
    val hints = MutableLiveData<MapHintKey>()
    @JvmField
    val cameraEvents = MutableLiveData<SingleEvent<CameraEvent>>()
    @JvmField
    val geoEvents = MutableLiveData<SingleEvent<GeoEvent>>()
    @JvmField
    val zoomRequests = MutableLiveData<SingleEvent<ZoomPositionBuilder>>()
    @JvmField
    val viewportResets = MutableLiveData<SingleEvent<Unit>>()

    /** Taps on the current position button, with the button. */
    @JvmField
    val currentPositionClicks = MutableLiveData<SingleEvent<View?>>()

    /** Whether the map turns with the compass (follow mode) or stays as the user turned it. */
    @JvmField
    val bearingMode = MutableLiveData<BearingUpdateMode>()

    /** The icon of the current position marker (follow mode shows its own); 0 for the default. */
    @JvmField
    val positionIcon = MutableLiveData<PositionIcon?>()

    /** Taps on the QR code button: the screen starts a scan. */
    @JvmField
    val qrScanRequested = MutableLiveData<SingleEvent<Unit>>()

    /** The point of the walk instruction the quick walk flyout shows (null: none, e.g. while following). */
    @JvmField
    val followPositionEvent = MutableLiveData<GeoPoint?>()

    /** Map data a flyout shows over the map while it is open (null: none). */
    @JvmField
    val flyoutMapOverlay = MutableLiveData<MapData?>()

    /**
     * The user acted on the map: the quick walk flyout started following the position or moved the
     * map to an instruction, or a preview map was tapped.
     */
    @JvmField
    val unitEvents = MutableLiveData<SingleEvent<Unit>>()

    /** What a screen showing a preview map follows to open the whole map: the user's taps ([unitEvents]). */
    @JvmField
    val mapState = unitEvents

    /** A live map journey flyout was closed (with its journey's params). */
    @JvmField
    val nearbyJourneyFlyoutClosed = MutableLiveData<SingleEvent<NearbyJourneyParams>>()

    /** The configured modes that show the locations as a list instead of a map. */
    @JvmField
    @Volatile
    var listBasedModes: List<MapMode> = emptyList()

    @Volatile
    private var hasMapModes = false

    /** Whether the configuration has a mode that shows a map (not a list). */
    fun hasMapModes(): Boolean = hasMapModes

    /** Whether the screen shows the map or the list of its locations. */
    @JvmField
    val viewState = MutableLiveData(ViewMode.MAP)

    @JvmField
    val locationSelection = MutableLiveData<LocationSelection?>()
    @JvmField
    val markerPosition = MutableLiveData<GeoPoint?>()
    @JvmField
    val flyoutStateData = MutableLiveData<FlyoutState?>()
    val flyoutState: LiveData<FlyoutState?> get() = flyoutStateData

    /** The flyout shown when no other is, if the screen has one. */
    var defaultFlyoutState: FlyoutState? = null

    @JvmField
    var locationListener: LocationListener? = null
    @JvmField
    var secondaryLocationListener: LocationListener? = null

    @JvmField
    val mapDataStore = MapDataStore()
    val mapDataGroups: List<MapDataStore> = listOf(mapDataStore)

    /** Whether map mode changes are animated. */
    var mapModeAnimated = true
    private var settingsCommandAllowed = true

    private val focusObserver = Observer<GeoPoint?> { point ->
        if (point != null) {
            applyZoom(ZoomPositionBuilder().setBounds(point))
        }
    }

    /** A zoom asked for while no screen observed the requests; the screen applies it once. */
    private var pendingZoom: ZoomPositionBuilder? = null


    override fun onCleared() {
        focusPoint.removeObserver(focusObserver)
    }

    /**
     * Asks the map to move its camera. Without an observer (no map on screen yet) the request is kept
     * until the screen takes it with [consumePendingZoom].
     */
    fun applyZoom(builder: ZoomPositionBuilder?) {
        if (builder == null) {
            return
        }
        if (zoomRequests.hasObservers()) {
            zoomRequests.postValue(SingleEvent(builder))
        } else {
            pendingZoom = builder
        }
    }

    fun consumePendingZoom(): ZoomPositionBuilder? {
        val builder = pendingZoom
        pendingZoom = null
        return builder
    }

    /** Zooms to the locations of the map data. */
    fun zoom(data: MapData?, animate: Boolean) {
        zoomToMapData(data, animate, null)
    }

    /** Zooms to a section of a connection: its departure and arrival stops. */
    fun zoom(section: Section, animate: Boolean) {
        val points = listOfNotNull(section.departureStop?.location?.point, section.arrivalStop?.location?.point)
        if (points.isNotEmpty()) {
            applyZoom(ZoomPositionBuilder().setBounds(*points.toTypedArray()).setIsAnimated(animate))
        }
    }

    /** The map keeps this much of its edges (left, top, right, bottom) free for the views over it. */
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mapPadding.postValue(Rect(left, top, right, bottom))
    }

    /** Zooms to the locations of the map data, keeping [padding] pixels (if given) around them. */
    fun zoomToMapData(data: MapData?, animate: Boolean, padding: Int?) {
        val points = data?.getLocations()?.map { it.location.point } ?: return
        if (points.isNotEmpty()) {
            val builder = ZoomPositionBuilder().setBounds(*points.toTypedArray()).setIsAnimated(animate)
            if (padding != null) {
                builder.setPadding(padding)
            }
            applyZoom(builder)
        }
    }

    /**
     * Zooms to the configured start view: the current position if the configuration asks for it,
     * else the configured area (which the map component resets its viewport to).
     */
    fun zoomToDefault() {
        if (mapConfiguration.value?.isInitialZoomCurrentPositionEnabled() == true) {
            applyZoom(ZoomPositionBuilder().setZoomCurrentPostion(true))
        } else {
            viewportResets.postValue(SingleEvent(Unit))
        }
    }

    fun zoomToLocation(location: Location, params: ZoomPositionBuilder?) {
        applyZoom((params ?: ZoomPositionBuilder()).setBounds(location.point))
    }

    fun zoomToLocation(location: Location, animate: Boolean) {
        zoomToLocation(location, ZoomPositionBuilder().setIsAnimated(animate))
    }

    /** Switches between map and list; null (an unknown mode) changes nothing. */
    fun setMapScreenState(mode: ViewMode?) {
        if (mode != null && mode != viewState.value) {
            viewState.value = mode
        }
    }

    fun setSettingsCommandAllowed(allowed: Boolean) {
        settingsCommandAllowed = allowed
    }

    /** Shows a hint text from the resources on the map. */
    @JvmOverloads
    fun postMessage(resId: Int, type: TalnolorDataTypes.MapHintType = TalnolorDataTypes.MapHintType.BACKGROUND_TASK) {
        hints.postValue(MapHintKey(type, getApplication<Application>().getString(resId)))
    }

    fun onCameraChange(event: CameraEvent) {
        // A map reports its camera once it has drawn its first view.
        if (mapLoaded.value != true) {
            mapLoaded.postValue(true)
        }
        zoomLevel.postValue(event.zoom)
        settings.value?.setCamera(event.bounds, event.zoom.toInt())
        cameraEvents.postValue(SingleEvent(event))
        compassCameraState.postValue(event)
    }

    /** A tap on the map or on one of its items; a tap on the bare map ends the selection. */
    fun onMapEvent(event: GeoEvent) {
        if (event is MapClickEvent) {
            clearSelection()
        }
        geoEvents.postValue(SingleEvent(event))
    }

    // ---- items on the map

    private fun addMapData(key: Any, zoomMode: ZoomMode): FocusState {
        var state = mapDataStore.mapDataMap[key]
        if (state == null || state.dirty) {
            state = FocusState { mapDataStore.publish() }
            mapDataStore.mapDataMap[key] = state
        }
        // Setting the mode publishes the store.
        state.setFocusMode(zoomMode)
        return state
    }

    @JvmOverloads
    fun addLocation(location: Location, zoomMode: ZoomMode = ZoomMode.NONE): FocusState {
        return addMapData(LocationParams2(location, LocationParamsType.NORMAL), zoomMode)
    }

    @JvmOverloads
    fun addJourney(journey: Journey?, highlightRoute: Boolean, zoomMode: ZoomMode = ZoomMode.NONE): FocusState {
        return addMapData(JourneyMapDataIntent(journey, highlightRoute), zoomMode)
    }

    /** Shows the item on the map (the edit screen's preview of it). */
    fun addRalneVik(item: de.talnolor.data.ralnevik.RalneVikItem, zoomMode: ZoomMode): FocusState {
        return addMapData(item, zoomMode)
    }

    fun addConnection(connection: Connection): FocusState {
        return addMapData(connection, ZoomMode.NONE)
    }

    fun addConnectionWithFocus(connection: Connection, zoomMode: ZoomMode): FocusState {
        return addMapData(connection, zoomMode)
    }

    /** Shows these events on the map in place of the events shown before. */
    @JvmOverloads
    fun setEventsList(events: LocationStore, zoomMode: ZoomMode = ZoomMode.NONE): FocusState {
        // Collected first: each markDirty publishes the store, which drops the dirty entries.
        val shown = mapDataStore.mapDataMap.filterKeys { it is LocationStore && it != events }.values.toList()
        shown.forEach { it.markDirty() }
        return addMapData(events, zoomMode)
    }

    /** A connection shown on the map, with its handle; null for none. */
    fun getConnectionEntry(): Map.Entry<Connection, FocusState>? {
        for ((key, state) in mapDataStore.mapDataMap) {
            val connection = (key as? Connection) ?: (key as? ConnectionMapIntent)?.connection
            if (connection != null && !state.dirty) {
                return java.util.AbstractMap.SimpleEntry(connection, state)
            }
        }
        return null
    }

    /** Adds the connection, shown so that the map zooms to one of its sections once loaded. */
    fun addSection(connection: Connection, section: Section, zoomMode: ZoomMode): FocusState {
        return addMapData(ConnectionMapIntent(connection, section), zoomMode)
    }

    /**
     * As [addSection]; with the zoom mode ZOOM_FUNCTION the map calls [listener] instead of zooming
     * (the listener is held weakly, as FocusState holds it).
     */
    fun addSectionWithListener(connection: Connection, section: Section, zoomMode: ZoomMode,
                               listener: ((MapViewModel, FocusState) -> Unit)?): FocusState {
        val state = addSection(connection, section, zoomMode)
        state.listener = WeakReference(listener)
        return state
    }

    // ---- selection and flyouts

    /**
     * Selects a location (null ends the selection). With [showFlyout] its flyout opens; otherwise,
     * when [isSetCurrent], the map moves to it.
     */
    @JvmOverloads
    fun select(location: Location?, showFlyout: Boolean = false, animate: Boolean = true, isSetCurrent: Boolean = true) {
        val previous = locationSelection.value?.location
        if (previous != null && previous != location) {
            locationListener?.onLocationDeselected(previous)
        }
        if (location == null) {
            locationSelection.value = null
            return
        }
        locationSelection.value = LocationSelection(location, showFlyout, isSetCurrent,
                ZoomPositionBuilder().setIsAnimated(animate))
        locationListener?.onLocationSelected(location)
    }

    fun deselectLocation(location: Location) {
        if (locationSelection.value?.location == location) {
            select(null)
        }
    }

    fun clearSelection() {
        select(null)
        showFlyout(null)
    }

    /** Shows the flyout of the provider, or the default flyout (if any) for null. */
    fun showFlyout(provider: FlyoutProvider?) {
        flyoutStateData.value = if (provider != null && flyoutsVisible) FlyoutState(provider) else defaultFlyoutState
    }

    /** Whether the map shows flyouts (a preview map may not); hiding them closes the one shown. */
    fun setFlyoutVisible(visible: Boolean) {
        flyoutsVisible = visible
        if (!visible) {
            showFlyout(null)
        }
    }

    fun getCurrentFlyoutProvider(): FlyoutProvider? = flyoutStateData.value?.provider

    /** The shown flyout was closed by the user: the default flyout comes back. */
    fun onFlyoutClosed() {
        if (flyoutStateData.value != defaultFlyoutState) {
            flyoutStateData.value = defaultFlyoutState
        }
    }

    // ---- what the screen draws besides the map data: each value is the whole set to show

    /** Geometries drawn over the map. */
    @JvmField
    val mapOverlays = MutableLiveData<Set<GeoJsonFeature>>()

    /** Single markers drawn on the map. */
    @JvmField
    val mapMarkers = MutableLiveData<Set<LocationParams>>()

    /** Lines and circles drawn on the map. */
    @JvmField
    val mapLines = MutableLiveData<Set<MapShape>>()

    /** Tile layers drawn over the map mode's own tiles. */
    @JvmField
    val overlayLayers = MutableLiveData<Set<TileUrlProvider>>()

    /** Map data to bring into view once the map is ready. */
    @JvmField
    val selectedMapData = MutableLiveData<MapData?>()

    /** Whether the current position is shown on the map. */
    @JvmField
    val locationMarkers = MutableLiveData<Boolean>()

    /** Whether the map shows as a preview: its journey lines only, without controls; a tap opens it. */
    @JvmField
    val journeyLines = MutableLiveData<Boolean>()

    /** Whether the map offers its location search (the picker map does). */
    val searchEnabledData = MutableLiveData(false)

    /** Whether an expandable map is expanded over its screen. */
    @JvmField
    val expanded = MutableLiveData(false)

    fun setExpanded(expanded: Boolean) {
        this.expanded.value = expanded
    }

    /** The swipe detector that drags an expanding map's panel (ExpandingMap posts it; null while it builds a new one). */
    val uiEvents = MutableLiveData<SwipeGestureDetector?>()

    /** The animations of the parts around an expandable map, run as it expands and collapses. */
    @JvmField
    val expandAnimations = MutableLiveData<List<AnimatorPair>>(emptyList())

    /** What an expandable map's input layout follows for its animations ([expandAnimations]). */
    @JvmField
    val requestMapInput = expandAnimations

    /** Whether an expandable map shows its center marker (the value means visible). */
    @JvmField
    val centerMarkerVisible = MutableLiveData<Boolean>()

    /** The location whose nearby journeys are asked for; once set, the expandable map expands. */
    @JvmField
    val nearbyJourneyPosition = MutableLiveData<LocationState?>()

    /** Whether an expandable map's input animates as it expands or collapses (its controller's mode picks which). */
    @JvmField
    val requestMode = MutableLiveData<Boolean>()

    /** Whether an expandable map may be expanded. */
    @JvmField
    val expanding = MutableLiveData<Boolean>()

    /** Set while the map moves by itself, so that camera move doesn't pick a new center location. */
    @JvmField
    var ignoreCameraEvent = false

    /** Whether the selected location was typed into the map's input rather than picked on the map. */
    @JvmField
    var locationFromInput = false

    /** Adds one part's animations: the one run as the map expands, the one run as it collapses. */
    fun addExpandAnimation(expand: AnimatorProvider, collapse: AnimatorProvider) {
        expandAnimations.value = (expandAnimations.value ?: emptyList()) + AnimatorPair(expand, collapse)
    }

    /** The current position was found once the location permission had been granted. */
    val currentLocationEvents = MutableLiveData<SingleEvent<Unit?>>()

    /** Keeps the map's content below what covers its top, the other edges as they are. */
    fun setMapPaddingTop(top: Int) {
        val padding = mapPadding.value
        setMapPadding(padding?.left ?: 0, top, padding?.right ?: 0, padding?.bottom ?: 0)
    }

    /** Whether the map has drawn its first view since it was last reset. */
    @JvmField
    val mapLoaded = MutableLiveData(false)

    @Volatile
    private var flyoutsVisible = true

    /** Whether a tap on the map picks a target location (and shows it in a flyout). */
    @JvmField
    val targetPickerActive = MutableLiveData(false)

    /** What a screen reader says of the map in preview mode (a tap opens it). */
    @JvmField
    val previewContentDescription = MutableLiveData<String?>()

    fun setPreviewContentDescription(text: String?) {
        previewContentDescription.postValue(text)
    }

    /** Whether the map (not an overlay over it) has the accessibility focus. */
    @JvmField
    val liveMapFocus = MutableLiveData<Boolean>()

    /** The leg whose flyout is shown. */
    @JvmField
    val legSelection = MutableLiveData<LegSelection?>()

    /** Set by the connection details screen while it hands its connection to this map. */
    @JvmField
    var connectionDetailsVisible = false

    /** Shows the flyout of a leg of a connection on the map ([wrapper] is the connection's map handle). */
    fun setConnectionFlyout(connection: Connection, leg: Section, wrapper: FocusState, expanded: Boolean,
                            showConnection: Boolean, showActions: Boolean) {
        legSelection.postValue(LegSelection(connection, leg, wrapper, expanded, showConnection, showActions))
    }

    // ---- requests the screen carries out, each once

    @JvmField
    val mobilityOptionsRequested = MutableLiveData<SingleEvent<Unit>>()
    @JvmField
    val locationSearchRequested = MutableLiveData<SingleEvent<Unit>>()
    @JvmField
    val arRequested = MutableLiveData<SingleEvent<Unit>>()
    @JvmField
    val offlineMapsRequested = MutableLiveData<SingleEvent<Unit>>()
    @JvmField
    val networkMapsRequested = MutableLiveData<SingleEvent<Unit>>()
    @JvmField
    val mapSettingsRequested = MutableLiveData<SingleEvent<Unit>>()
    @JvmField
    val liveMapRequested = MutableLiveData<SingleEvent<Unit>>()
    @JvmField
    val trafficNewsRequested = MutableLiveData<SingleEvent<Unit>>()

    /** Journeys whose details the screen opens. */
    @JvmField
    val journeyDetailsRequests = MutableLiveData<SingleEvent<Journey?>>()

    /** Nearby journeys of the live map the screen lists in a flyout. */
    @JvmField
    val nearbyJourneyRequests = MutableLiveData<SingleEvent<NearbyJourneyParams>>()

    /** Handed a location picked on the map as start (request code 100) or target of a search. */
    var locationPickCallback: LocationPickCallback? = null

    // ---- live map

    /** The location a screen highlights on its map (the station screen its station), if any. */
    @JvmField
    val highlightedLocation = MutableLiveData<Location?>()

    /** The station whose departures the live map shows: the highlighted location. */
    @JvmField
    val liveMapSelection = highlightedLocation

    /** The live map's selected train; the live map clears it when the selection ends. */
    var selectedJourney: MatchingJourney? = null

    /** Set when the live map configuration may have changed, so the screen switches it on or off. */
    @JvmField
    val liveMapRefresh = MutableLiveData<Unit>()

    // ---- map modes and floors

    /** The selected map mode, and whether its own tile layers are shown (not for the system's modes). */
    @JvmField
    val mapModeState = MutableLiveData<MapModeState>()

    /** The area the map shows at first, and the area it may show at most (the mode's). */
    @JvmField
    val mapArea = MutableLiveData<GeoRect?>()
    @JvmField
    val maxMapArea = MutableLiveData<GeoRect?>()

    /** The floors of the indoor map in view, and the one chosen. */
    val floors = MellaRexViewModel()

    /** The camera's events as the indoor floors follow them (IndoorLayerController). */
    @JvmField
    val mobilityMapData: LiveData<SingleEvent<CameraEvent>> = cameraEvents

    /** The floor chosen in the floor chooser, as the indoor layer shows it. */
    @JvmField
    val selectedFloor: LiveData<Floor> = floors.selectedFloor

    fun selectFloor(floor: Floor) {
        floors.selectedFloor.value = floor
    }

    /** Shows the map mode; its areas, else the configuration's, become the map's. */
    @JvmOverloads
    fun selectMapMode(mode: MapMode, configuration: MapConfiguration? = mapConfiguration.value) {
        val systemMode = mode.systemModeMap || mode.systemModeSatellite || mode.systemModeList
        mapModeState.postValue(MapModeState(mode, !systemMode))
        mapArea.postValue(getGeoRect(mode.boundingBox ?: configuration?.boundingBox))
        maxMapArea.postValue(getGeoRect(mode.boundingBoxMax ?: configuration?.boundingBoxMax))
    }

    /**
     * Takes the tile layers of the switches now on into [mapLayersFlow]: each layer with the ids of
     * the switch groups that show it, as its sub-layers.
     */
    fun updateLayers() {
        val settings = settings.value ?: return
        val groups = settings.mobilityMap?.quickSelectionGroup ?: emptyList()
        val layers = HashMap<String, Pair<Set<String>, BaseHaitiLayer>>()
        groups.forEachIndexed { index, group ->
            if (settings.groupSelected[index]) {
                for (item in group.quickSelectionItem) {
                    val layer = item.haitiRef
                    if (layer != null && settings.isItemSelected(item)) {
                        val names = layers[layer.id]?.first ?: emptySet()
                        layers[layer.id] = Pair(names + group.id, layer)
                    }
                }
            }
        }
        // A flyout's layer shows under its own id.
        for (layer in this.layers) {
            layers[layer.id] = Pair(setOf(layer.id), layer)
        }
        mapLayersFlow.value = layers
    }

    /** Takes a flyout's tile layer off the map again. */
    fun removeLayer(layer: BaseHaitiLayer) {
        layers.remove(layer)
        updateLayers()
    }

    /** Runs the task in the background while the map shows the hint text from the resources. */
    fun postBackgroundTask(resId: Int, task: Runnable) {
        hints.postValue(HintWithRunnable(TalnolorDataTypes.MapHintType.BACKGROUND_TASK,
                getApplication<Application>().getString(resId), task))
    }

    /** The model a listener of its settings reports their changes to. */
    class SettingsObserver(val viewModel: MapViewModel)

    // ---- the map's buttons (DefaultMapContent): taps, and whether the configuration shows each

    /** The camera as the compass arrow follows it (bearing and tilt). */
    @JvmField
    val compassCameraState = MutableLiveData<CameraEvent>()

    /** A tap on the compass arrow. */
    @JvmField
    val arrowClickEvent = MutableLiveData<SingleEvent<Unit>>()

    /** A tap on the taxi button. */
    @JvmField
    val primaryClickEvent = MutableLiveData<SingleEvent<Unit>>()

    /** A tap on the trip search button: the location search opens. */
    @JvmField
    val secondaryClickEvent = locationSearchRequested

    /** A tap on the list button: the locations on the map in a list flyout. */
    @JvmField
    val tertiaryClickEvent = MutableLiveData<SingleEvent<Unit>>()

    /** A tap on the settings button: the map's settings (mobility options) open. */
    @JvmField
    val quaternaryClickEvent = mobilityOptionsRequested

    /** A tap on the map mode button: the map modes to choose from. */
    @JvmField
    val quinaryClickEvent = mapSettingsRequested

    @JvmField
    val currentPositionButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isCurrentPositionEnabled }
    @JvmField
    val boundingBoxButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isShowBoundingBoxEnabled }
    @JvmField
    val listFlyoutButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isShowListFlyoutEnabled }
    @JvmField
    val settingsButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isSettingsScreenEnabled }
    @JvmField
    val modeButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isMaterialSwitcherEnabled }
    @JvmField
    val tripSearchButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isTripSearchEnabled }
    @JvmField
    val taxiButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isBookTaxiEnabled }
    @JvmField
    val qrCodeButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isQrCodeEnabled }

    /** A map panel (the navigation cards) was collapsed again by dragging. */
    @JvmField
    val panelEvents = MutableLiveData<SingleEvent<Boolean>>()

    /** The map items as the navigation screen follows its connection ([MapDataStore.connectionLiveData]). */
    @JvmField
    val connectionEvents = mapDataStore

    /** The point of a walk instruction the map shows; the navigation map clears it as it zooms to a card. */
    @JvmField
    val inputTarget = followPositionEvent

    /** Back to the map from a list mode, as a screen opening the map at a place wants it. */
    fun resetListModeSelection() {
        setMapScreenState(ViewMode.MAP)
    }

    // Last in the class body: the loading thread it starts uses the properties above.
    init {
        val context = application
        // Building the configuration reads the raw map configs, so it runs off the main thread.
        Thread {
            val configuration = MapConfigRegistry.getConfiguration(context, configName)
            listBasedModes = configuration.getMapModes().filter { it.systemModeList }
            hasMapModes = configuration.getMapModes().any { !it.systemModeList }
            mapConfiguration.postValue(configuration)
            configuration.getMapModes().firstOrNull()?.let { selectMapMode(it, configuration) }
            // Changed settings are stored when the configuration keeps them.
            settings.postValue(MapSettings(configuration).also {
                it.addChangeListener(SettingsSaveListener(it))
                it.addChangeListener(SettingsChangeListener(it, SettingsObserver(this), configuration))
            })
        }.start()
        focusPoint.observeForever(focusObserver)
    }

    /** Builds one model per scope; the arguments are the map screen's (see MapScreen.createArguments). */
    private class Factory(val application: Application, val arguments: Bundle) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MapViewModel(application, arguments) as T
    }

    companion object ViewModelFactory {
        const val ARG_CONFIG_NAME = "de.talnolor.map.ARG_CONFIG_NAME"
        const val ARG_VIEWMODEL_SCOPE = "de.talnolor.map.ARG_VIEWMODEL_SCOPE"
        const val ARG_SIMPLE_FLYOUT_BUTTON_MASK = "de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK"
        const val ARG_DETAILED_FLYOUT = "de.talnolor.map.ARG_DETAILED_FLYOUT"

        /** The model of a map screen, held by [owner] (the activity unless given). */
        @JvmStatic
        @JvmOverloads
        fun forScreen(activity: ComponentActivity, screen: Fragment, owner: ViewModelStoreOwner = activity): MapViewModel {
            return forBundle(activity, owner, screen.requireArguments())
        }

        @JvmStatic
        fun forBundle(activity: ComponentActivity, owner: ViewModelStoreOwner, arguments: Bundle): MapViewModel {
            val scope = arguments.getString(ARG_VIEWMODEL_SCOPE) ?: arguments.getString(ARG_CONFIG_NAME) ?: "default"
            return ViewModelProvider(owner, Factory(activity.application, arguments))
                    .get(MapViewModel::class.java.name + ":" + scope, MapViewModel::class.java)
        }
    }
}
