/*
 * Builds a station-table request screen with a station input, time controls, option controls,
 * optional history tabs and an optional expanding map, each switched by TalnolorConfig flags. All
 * request state lives in the shared WellaLinRequest.INSTANCE, and WellaLinLiveData turns its live
 * params into text, enabled and visibility values that onCreateView binds to views. A picked
 * location goes through StationTableLocationProxy to RequestCallback, which may call startRequest.
 * startRequest runs StationTableSearchTask on a new thread, and the task reports to
 * RequestResultCallback, which opens the result screen and records history and a shortcut.
 * onAttach must run before onCreateView, because onCreateView uses the view model and
 * resultHandler that onAttach creates.
 */
package app.wellalin.options

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LiveData
import app.coroutine.util.CoroutineUtils
import app.navigation.TalnolorConfig
import app.navigation.ViewNavigator
import de.talnolor.app.menu.NavigationAction
import app.permission.PermissionRequestHost
import app.history.CacheManager as History
import app.kernel.LocationPickListener
import app.kernel.RequestParams
import app.kernel.RequestParamsHolder
import app.kernel.RequestStatus
import app.data.request.SearchRunner
import app.location.ui.menu.ContextHolder
import app.stationtable.request.WellaLinConfig
import app.stationtable.request.WellaLinRequest
import app.talnolor.util.AboDatabase
import app.data.request.stationtable.StationTableSearchTask
import app.map.ExpandingMap as ExpandingMapHelper
import datetime.ScreenTab as HistoryTab
import app.history.actions.LocationMapClickHandler as LocationHistoryTab
import app.ui.stationtable.filter.StationTableTabsFragment as HistoryTabsHelper
import app.map.focus.FocusState as MapMarker
import app.map.params.MapScreenContext as MapComponents
import app.positioning.request.LocationRequestSource as LocationRequests
import app.datetime.DateTimeWidget.Builder as RequestViewControllerBuilder
import app.datetime.DateTimeWidget as RequestController
import app.location.proxy.LocationSetter
import app.location.proxy.StationTableLocationProxy
import app.datetime.DateTimeWidget as RequestPresenter
import app.screen.BaseScreen
import app.ui.base.MapListener as MapScreenCallback
import app.ui.base.TabletMapKt.getTabletMapActivity
import app.shortcuts.ShortcutUpdater as ShortcutRepository
import app.shortcuts.ShortcutInsertTask as ShortcutUpdateTask
import app.shortcuts.LocationKeyProvider as StationTableShortcut
import app.trm.TrmRequest
import app.coroutine.util.CoroutineUtils as UiUtils
import app.display.ViewUtils
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GraphicUtils
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * As a MapScreenCallback, canHandleMapModel puts a marker for the start location on a map model
 * and applyMapModel removes it again; the two share locationMarker and currentLocation.
 */
class WellaLinRequestFragment : BaseScreen(), MapScreenCallback {

    /**
     * Assigned in onAttach; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: WellaLinLiveData
    /**
     * requestController and requestPresenter both hold the one DateTimeWidget that onCreateView
     * builds, so they are set or null together.
     */
    var requestController: RequestController? = null
    var requestPresenter: RequestPresenter? = null
    /**
     * Created in onAttach and handed to the history tabs and the expanding map, so location picks
     * from those views reach the shared request state.
     */
    var resultHandler: StationTableLocationProxy? = null

    /**
     * Kept across view recreation, so onCreateView inflates and wires views only while this is
     * null.
     */
    var rootView: ViewGroup? = null
    var nearbyButton: ImageButton? = null
    var currentPositionButton: ImageButton? = null
    var stationInput: TextView? = null
    var nowButton: TextView? = null
    var optionsView: TextView? = null
    var optionsButton: Button? = null
    var complexOptionsButton: ComplexButton? = null
    var searchButton: OnlineOfflineSearchButton? = null
    var optionDescription: OptionDescriptionView? = null
    var historyTabHelper: HistoryTabsHelper? = null
    var mapScreen: MapComponents? = null
    var permissionChecker: LocationPermissionChecker? = null
    /**
     * When true, the history area gets only a locations tab through setup; when false, buildTabs
     * builds the configured tabs.
     */
    @JvmField
    var useSplitLayout = false

    /**
     * Set by canHandleMapModel and cleared by applyMapModel; each replaced marker is marked dirty
     * first.
     */
    var locationMarker: MapMarker? = null
    var currentLocation: Location? = null

    /**
     * Shared instance, so every fragment of this class reads and writes the same params.
     */
    val locationState: WellaLinRequest
    /**
     * compactStyle and expandingMap are read once at construction; later config changes do not
     * reach a fragment that already exists.
     */
    val compactStyle: Boolean
    val expandingMap: Boolean

    /**
     * True while the tab tracking for the next onResume is still pending. onStop sets it, onResume
     * spends it, and onCreateView recomputes it. SummaryObserver tracks tab switches only while it
     * is false.
     */
    var tabsEnabled = true

    /**
     * Constructed disabled, so it takes no back presses until something enables it. When it does
     * run, it collapses the map, and it does nothing if mapScreen is null.
     */
    val backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            mapScreen?.mapViewModel?.setExpanded(false)
        }
    }

    init {
        locationState = WellaLinRequest.INSTANCE
        compactStyle = TalnolorConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", true)
        // Example: a phone with the flag true gives true, a phone with the flag unset gives false,
        // and a tablet gives false whatever the flag says.
        expandingMap = !AppUtils.isTablet && TalnolorConfig.instance.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)
    }

    override fun getTooltipController(): TrmRequest {
        return TrmRequest(4)
    }

    /**
     * Casts on every read, so it throws ClassCastException if the shared params are not a
     * WellaLinConfig.
     */
    val requestState: WellaLinConfig
        get() = locationState.params as WellaLinConfig

    /**
     * Acts only on tablets, where the map view model belongs to the tablet map activity. It marks
     * the current marker dirty and selects null, but it keeps the locationMarker reference.
     */
    fun clearMapSelection() {
        if (!AppUtils.isTablet) {
            return
        }

        val model = getTabletMapActivity(this).viewModel

        locationMarker?.markDirty()

        model?.select(null)
    }

    /**
     * onlyOffline is not used here; it goes to RequestResultCallback, which sets the search mode
     * when the task succeeds. The task gets the params as they are at this moment.
     */
    fun startRequest(activity: Activity, navController: ViewNavigator, requestView: PermissionRequestHost, onlyOffline: Boolean, entry: NavigationAction) {
        Webbug.trackEvent("wellalin-request-triggered", Webbug.Param("type", "initial"))

        // The search runs on its own background thread
        Thread(
            StationTableSearchTask(
                activity,
                this,
                navController,
                requestView,
                locationState.params as WellaLinConfig,
                RequestResultCallback(activity, navController, onlyOffline),
                entry
            )
        ).start()
    }

    /**
     * The controller UI is refreshed on the calling thread, and RefreshRunnable is posted to the
     * UI thread afterwards. onResume calls this each time the screen returns.
     */
    fun resetRequestView() {
        if (requestController != null) {
            requestController!!.updateUi()
        }
        AppUtils.runOnUiThread(RefreshRunnable(this))
    }

    /**
     * Returns false and leaves the model untouched when there is no start location or it sits at x
     * 0 and y 0. Otherwise it swaps the marker, moves the selection to the location and zooms to
     * it with animation. Example: a start location at x 0 and y 0 returns false and adds no
     * marker.
     */
    override fun canHandleMapModel(model: MapViewModel): Boolean {
        val location = (locationState.params as WellaLinConfig).startLocation ?: return false

        if (location.x == 0 && location.y == 0) {
            return false
        }

        // Marks the previous marker dirty before the new one replaces it, so repeated calls do not
        // leave the old reference behind.
        if (locationMarker != null) {
            locationMarker!!.markDirty()
        }

        currentLocation = location
        locationMarker = model.addLocation(location)

        // Clears whatever location the model had selected, so only the new one stays selected
        // after select below.
        val state = model.locationSelection.value
        if (state != null) {
            model.deselectLocation(state.location)
        }

        model.select(currentLocation)
        model.applyZoom(
            ZoomPositionBuilder()
                .setIsAnimated(true)
                .setBounds(currentLocation!!.point)
        )

        return true
    }

    /**
     * Undoes canHandleMapModel. With no marker and no location stored, it only resets the two
     * fields.
     */
    override fun applyMapModel(model: MapViewModel) {
        if (locationMarker != null) {
            locationMarker!!.markDirty()
        }

        locationMarker = null

        currentLocation?.let { model.deselectLocation(it) }
        currentLocation = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unchecked cast of the shared live params; the view model observes them for the station
        // name, description and option flags.
        viewModel = WellaLinLiveData(locationState.liveParams as LiveData<WellaLinConfig>, ContextHolder(getContext()))
        resultHandler = StationTableLocationProxy(this, getViewNavigator(), locationState as RequestParamsHolder<WellaLinConfig>, RequestCallback(activity, getViewNavigator()))
        // The two result keys get separate LocationResultListener instances that differ only in
        // the number passed in.
        FragmentResultManager.INSTANCE.registerListener("wellaLinLocation", this, LocationResultListener(this, 600))
        FragmentResultManager.INSTANCE.registerListener("wellaLinDirection", this, LocationResultListener(this, 700))
        permissionChecker = LocationPermissionChecker(requireContext())
        handlesBackPress = true

        // Registered with this fragment as lifecycle owner, so the dispatcher applies it only
        // while the fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)

        // The clear-input menu entry is on by default. RESET_INPUT_COMPLETE, also true by default,
        // picks ResetRequestRunnable; otherwise ResetStationRunnable is used.
        if (TalnolorConfig.instance.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            val title = R.string.haf_action_clear_input
            addMenuActionWithPriority(
                title,
                5,
                if (TalnolorConfig.instance.getBoolean("RESET_INPUT_COMPLETE", true)) ResetRequestRunnable(this) else ResetStationRunnable(
                    this
                )
            ).setShowAsActionIfRoom(false)
        }

        // The options menu entry appears only when options are enabled and
        // REQUEST_OPTIONS_IN_SCREEN is false. onCreateView reads the same flag to show
        // optionsView.
        if (!TalnolorConfig.instance.isStationTableRequestOptionsDisabled() && !TalnolorConfig.instance.getBoolean(
                "REQUEST_OPTIONS_IN_SCREEN",
                false
            )
        ) {
            createMenuAction(
                R.string.haf_options,
                R.drawable.haf_action_settings,
                0,
                OptionsClickListener(this)
            )
        }

        deferCall(R.string.haf_nav_title_timetable)
    }

    /**
     * On the first call it inflates and wires the whole view tree and builds the time controller.
     * Later calls reuse rootView and detach it from its old parent so it can be returned again.
     * History tabs, the map and all live-data bindings are set up again on every call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (rootView == null) {
            val layoutRes: Int
            // Without an expanding map, the layout depends on screen height. Example: 1200 px
            // against a 1400 px threshold gives the scrolling layout, and any height at or above
            // the threshold gives the non-scrolling one.
            if (expandingMap) {
                layoutRes = de.talnolor.android.R.layout.haf_screen_stationtable_request_root_expanding_map
            } else {
                val resources = requireContext().resources
                val screenHeight = resources.displayMetrics.heightPixels
                val scrollingThreshold = resources.getDimensionPixelSize(R.dimen.haf_station_table_request_scrolling_height_threshold)
                layoutRes = if (screenHeight < scrollingThreshold) {
                    de.talnolor.android.R.layout.haf_root_layout_scrolling
                } else {
                    de.talnolor.android.R.layout.haf_root_layout_non_scrolling
                }
            }

            // Not attached here; the fragment manager adds the returned view to the container.
            rootView = inflater.inflate(layoutRes, container, false) as ViewGroup

            val requestContainer = rootView!!.findViewById<ViewGroup>(R.id.request_screen_container)
            // The compact style is applied to the context theme before inflating, so the compact
            // layout resolves its attributes against it.
            if (compactStyle) {
                requireContext().theme.applyStyle(de.talnolor.android.R.style.HaConTheme_CompactStyle, true)
                inflater.inflate(de.talnolor.android.R.layout.haf_screen_stationtable_request_compact, requestContainer, true)
            } else {
                inflater.inflate(de.talnolor.android.R.layout.haf_screen_stationtable_request, requestContainer, true)
            }

            stationInput = rootView!!.findViewById(R.id.input_station)

            nearbyButton = rootView!!.findViewById(R.id.button_nearby_locations)
            GraphicUtils.tintImageView(nearbyButton)
            currentPositionButton = rootView!!.findViewById(R.id.button_current_position)
            GraphicUtils.tintImageView(currentPositionButton)
            // Only one of the two location buttons is made visible here: current position with
            // multi station tables, nearby locations otherwise.
            if (TalnolorConfig.instance.isMultiStationTableEnabled()) {
                currentPositionButton?.visibility = View.VISIBLE
            } else {
                nearbyButton?.visibility = View.VISIBLE
            }

            nowButton = rootView!!.findViewById(R.id.button_now)

            complexOptionsButton = rootView!!.findViewById(R.id.button_options_complex)
            val complexOptionsDivider = rootView!!.findViewById<View>(R.id.divider_options_complex)

            // The stub becomes one of four options controls, checked in this order: direction-only
            // toggle, icon button, toggle, text view. Which of optionsButton and optionsView gets
            // set decides the visibility rules and observers further down; the icon variant sets
            // only optionsButton and the text variant sets only optionsView.
            val optionsStub = rootView!!.findViewById<ViewStub>(R.id.button_options)
            if (optionsStub != null) {
                if (TalnolorConfig.instance.isAnabOptDirectionOnly()) {
                    optionsStub.layoutResource = de.talnolor.android.R.layout.haf_view_togglebutton_options
                    val optionsToggle = optionsStub.inflate().findViewById<Button>(R.id.button_options)
                    optionsButton = optionsToggle
                    optionsView = optionsToggle

                    optionsToggle.setText(R.string.haf_title_stationlist_direction)

                    // textOff and textOn get the same title, so the label does not change when the
                    // toggle is checked.
                    val title = getString(R.string.haf_title_stationlist_direction)
                    (optionsView as ToggleButton).textOff = title
                    (optionsView as ToggleButton).textOn = title
                } else if (TalnolorConfig.instance.getBoolean(
                        "REQUEST_OPTION_BUTTON_AS_ICON",
                        true
                    )
                ) {
                    optionsStub.layoutResource = de.talnolor.android.R.layout.haf_view_imagebutton_options
                    optionsButton = optionsStub.inflate() as Button
                } else if (TalnolorConfig.instance.getBoolean(
                        "REQUEST_OPTION_BUTTON_AS_TOGGLE",
                        true
                    )
                ) {
                    optionsStub.layoutResource = de.talnolor.android.R.layout.haf_view_togglebutton_options
                    val optionsToggle = optionsStub.inflate().findViewById<Button>(R.id.button_options)
                    optionsView = optionsToggle
                    optionsButton = optionsToggle
                } else {
                    optionsStub.layoutResource =
                        if (compactStyle) de.talnolor.android.R.layout.haf_view_button_options_compact else de.talnolor.android.R.layout.haf_view_button_options
                    optionsView = optionsStub.inflate() as TextView
                }
            }

            searchButton = rootView!!.findViewById(R.id.button_search)

            optionDescription = rootView!!.findViewById(R.id.options_description)
            // The description is hidden when it is not configured or when options are disabled.
            if (optionDescription != null && (!TalnolorConfig.instance.isRequestShowOptionDescription() || TalnolorConfig.instance.isStationTableRequestOptionsDisabled())) {
                optionDescription!!.visibility = View.GONE
            }

            // The reset button stays visible only when reset is enabled or in direction-only mode.
            if (TalnolorConfig.instance.isRequestOptionsResetEnabled().not() && !TalnolorConfig.instance.isAnabOptDirectionOnly()) {
                optionDescription?.setResetButtonVisibility(View.GONE)
            }

            // In complex mode, every other options control and the description are hidden.
            // Otherwise optionsView shows only when options are enabled and shown in the screen,
            // and a lone optionsButton is hidden when options are disabled.
            if (TalnolorConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && !TalnolorConfig.instance.isStationTableRequestOptionsDisabled()) {
                complexOptionsDivider?.visibility = View.VISIBLE
                complexOptionsButton?.visibility = View.VISIBLE
                optionsView?.visibility = View.GONE
                optionsButton?.visibility = View.GONE
                optionDescription?.visibility = View.GONE
            } else if (optionsView != null) {
                if (!TalnolorConfig.instance.isStationTableRequestOptionsDisabled() && TalnolorConfig.instance.getBoolean(
                        "REQUEST_OPTIONS_IN_SCREEN",
                        false
                    )
                ) {
                    optionsView!!.visibility = View.VISIBLE
                } else {
                    optionsView!!.visibility = View.GONE
                }
            } else if (optionsButton != null && TalnolorConfig.instance.isStationTableRequestOptionsDisabled()) {
                optionsButton!!.visibility = View.GONE
            }

            // The spacer is shown exactly when options are disabled.
            ViewUtils.setVisible(rootView!!.findViewById<View>(de.talnolor.R.id.spacer), TalnolorConfig.instance.isStationTableRequestOptionsDisabled())

            // Uses !!, so the layout must contain button_search; stationInput further down is
            // dereferenced the same way.
            searchButton!!.setOnSearchListener(SearchButtonListener(this))
            stationInput?.setOnClickListener(OpenWellaLinClickListener(this))
            nearbyButton?.setOnClickListener(LoadStationsClickListener(this))
            currentPositionButton?.setOnClickListener(LocationPermissionClickListener(this))
            nowButton?.setOnClickListener(NowClickListener(this))

            // One listener serves every options control and the description, so they all open the
            // same options flow.
            val sharedOptionsListener = WellaLinOptionsClickListener(this)
            optionsButton?.setOnClickListener(sharedOptionsListener)
            optionsView?.setOnClickListener(sharedOptionsListener)
            complexOptionsButton?.setOnClickListener(sharedOptionsListener)

            optionDescription?.let {
                it.setOnClickListener(sharedOptionsListener)
                it.setResetClickListener(ClearClickListener(this))
                it.setOnSwipeListener(SwipeDeleteListener(this))
            }

            // locationState is given both as the location proxy and as the time-mode source, so
            // the widget edits the shared request directly.
            val controller = RequestViewControllerBuilder(requireContext(), getViewNavigator())
            controller.fragment = this
            controller.proxy = locationState
            controller.timeMode = locationState
            controller.useShortFormat = compactStyle

            val presenter = controller.build()

            var enableDeparture = TalnolorConfig.instance.hasStationTableTab("DEPARTURE")
            var enableArrival = TalnolorConfig.instance.hasStationTableTab("ARRIVAL")

            // Example: if neither DEPARTURE nor ARRIVAL is configured, this throws and the view is
            // never created.
            if (!enableDeparture && !enableArrival) {
                throw IllegalArgumentException("At least departure or arrival must be enabled")
            }

            presenter.departureEnabled = enableDeparture
            presenter.arrivalEnabled = enableArrival

            requestController = presenter
            requestPresenter = presenter

        } else if (rootView!!.parent != null) {
            (rootView!!.parent as ViewGroup).removeView(rootView)
        }

        // On a reused rootView the stub has already been replaced by its inflated layout, so
        // findViewById returns null and only the tab helper is built again.
        if (TalnolorConfig.instance.getBoolean("REQUEST_WITH_FAVORITES", false)) {
            val historyStub = rootView!!.findViewById<ViewStub>(R.id.viewstub_history)
            if (historyStub != null) {
                val historyView = historyStub.inflate().findViewById<View>(R.id.tabhost_history)
                historyView.setTag(R.id.tag_expanding_map_trans_part, true)
            }

            historyTabHelper = HistoryTabsHelper(this)
            // The split layout wires the proxy and lifecycle owner by hand and sets up only a
            // locations tab; the other path lets buildTabs do both.
            if (useSplitLayout) {
                val fragment = rootView
                val resultHandler = this.resultHandler
                historyTabHelper!!.locationProxy = resultHandler
                historyTabHelper!!.lifecycleOwner = this
                val tabs = ArrayList<HistoryTab>()
                historyTabHelper!!.locationFragment = historyTabHelper!!.addLocationsTab(tabs, LocationHistoryTab(resultHandler), false, null)
                historyTabHelper!!.setup(fragment, R.id.tabhost_history, tabs)
            } else {
                historyTabHelper!!.buildTabs(
                    this,
                    rootView,
                    R.id.tabhost_history,
                    requireActivity(),
                    getViewNavigator(),
                    this,
                    resultHandler
                )
            }

            // Tab switches are observed for the view lifecycle, so the observer is dropped when
            // this view is destroyed.
            historyTabHelper!!.observeTabChanges(viewLifecycleOwner, SummaryObserver(this))
        }

        // mapScreen is created only once and kept across view recreation. Each new view observes
        // its expanded state and puts it back into container_map.
        if (expandingMap && rootView != null) {
            val mapContainer = rootView!!.findViewById<View>(R.id.container_map)
            if (mapContainer != null) {
                val expandingMapLayout = rootView!!.findViewById<View>(R.id.request_screen_container)
                val mapHelper = ExpandingMapHelper(this, expandingMapLayout, requireActivity(), resultHandler, 1)
                if (mapScreen == null) {
                    mapScreen = mapHelper.createExpandingMap()
                }

                mapScreen!!.mapViewModel.expanded.observe(viewLifecycleOwner, ExpandingMapObserver(this))

                val fm = childFragmentManager
                val transaction = fm.beginTransaction()
                transaction.setReorderingAllowed(true)
                // replace, not add, keeps a single map fragment in the container when the view is
                // created again.
                transaction.replace(R.id.container_map, mapScreen!!.mapScreen)
                transaction.commit()
            }
        }

        // True only when history tabs exist and one of their ids is configured. Example: with
        // REQUEST_WITH_FAVORITES off the helper is null, so this is false and onResume never
        // tracks tabs.
        tabsEnabled = historyTabHelper != null && UiUtils.containsConfiguredTab("STATIONTABLE_HISTORY_TABS", historyTabHelper!!.getTabIds())

        stationInput!!.setHint(if (TalnolorConfig.instance.isMultiStationTableEnabled()) R.string.haf_hint_station_multi_departure else R.string.haf_hint_station)
        stationInput!!.isSelected = true

        // Text and enabled state follow the view model. Observers registered with
        // viewLifecycleOwner are removed together with this view.
        stationInput?.let { CoroutineUtils.bindText(it, this, viewModel.stationName) }
        stationInput?.let { CoroutineUtils.bindEnabled(it, this, viewModel.stationInputEnabled) }
        viewModel.stationName.observe(viewLifecycleOwner, WellaLinLiveDataObserver(this))
        bindDescription(stationInput, viewModel.stationDescription)
        nowButton?.let { CoroutineUtils.bindVisibility(it, this, viewModel.nowButtonVisible) }

        // The description is bound only outside complex mode and when it is configured or
        // direction-only mode is on. This mirrors the visibility rules above.
        if (optionDescription != null && !TalnolorConfig.instance.getBoolean(
                "REQUEST_OPTION_BUTTON_AS_COMPLEX",
                false
            ) && (TalnolorConfig.instance.isRequestShowOptionDescription() || TalnolorConfig.instance.isAnabOptDirectionOnly())
        ) {
            optionDescription?.let { CoroutineUtils.bindVisibility(it, this, viewModel.optionsDescriptionVisible) }
            viewModel.optionsDescription.observe(viewLifecycleOwner, DescriptionObserver(this))
        }

        // In complex mode the complex button follows the same description data through
        // FlagObserver.
        if (TalnolorConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && complexOptionsButton != null) {
            viewModel.optionsDescription.observe(viewLifecycleOwner, FlagObserver(this))
        }

        // Outside complex mode, optionsActive drives optionsButton through OptionsVisibleMapper.
        if (!TalnolorConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && optionsButton != null) {
            viewModel.optionsActive.observe(viewLifecycleOwner, OptionsVisibleMapper(this))
        }

        return rootView!!
    }

    /**
     * Example: the first resume after creation with tabs finds tabsEnabled true, tracks the tab
     * once and clears the flag; later tab switches are left to SummaryObserver until onStop sets
     * the flag again.
     */
    override fun onResume() {
        super.onResume()

        Webbug.trackScreen(requireActivity(), "wellalin-main")

        resetRequestView()

        if (tabsEnabled && historyTabHelper != null) {
            historyTabHelper!!.trackTabDisplayed(true)
            tabsEnabled = false
        }

        // Both location buttons are enabled again on every resume.
        nearbyButton?.isEnabled = true
        currentPositionButton?.isEnabled = true
    }

    /**
     * When the start location is the current-position type, a default location request is sent
     * each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()

        val currentLocation = requestState.startLocation
        if (currentLocation != null && currentLocation.type == Location.TYP_CURRENT_POS) {
            LocationServiceFactory
                .getLocationService(requireContext())
                .requestLocation(LocationRequests.createDefault())
        }
    }

    override fun onStop() {
        super.onStop()
        tabsEnabled = true
    }

    /**
     * Holds only weak references, so a pending location lookup keeps neither the proxy nor the
     * view alive. It forwards the location if the proxy still exists, then always posts
     * LocationFinishedRunnable, even for a null location.
     */
    class WeakLocationListener(locationHandler: StationTableLocationProxy, viewToEnable: View) : LocationSetter {

        val locationHandler: WeakReference<StationTableLocationProxy?>

        val viewRef: WeakReference<View>

        init {
            this.locationHandler = WeakReference(locationHandler)
            viewRef = WeakReference(viewToEnable)
        }

        override fun setLocation(location: Location?, stationType: Int) {
            locationHandler.get()?.setLocation(location, stationType)
            AppUtils.runOnUiThread(LocationFinishedRunnable(this))
        }
    }

    /**
     * Posts LocationSetRunnable only when the location is non-null and both the proxy and the
     * context are still reachable, then always posts EnableSearchRunnable. Both go to the UI
     * thread in that order.
     */
    class WeakContextLocationListener(locationHandler: StationTableLocationProxy, viewToEnable: View, context: Context) : LocationSetter {

        val handlerRef: WeakReference<StationTableLocationProxy?>

        val contextRef: WeakReference<Context?>

        val viewRef: WeakReference<View>

        init {
            handlerRef = WeakReference(locationHandler)
            contextRef = WeakReference(context)
            viewRef = WeakReference(viewToEnable)
        }

        override fun setLocation(location: Location?, stationType: Int) {
            if (location != null && handlerRef.get() != null && contextRef.get() != null) {
                AppUtils.runOnUiThread(LocationSetRunnable(this, location))
            }

            AppUtils.runOnUiThread(EnableSearchRunnable(this))
        }
    }

    /**
     * Inner class, so a successful search writes into this fragment's shared locationState.
     */
    inner class RequestResultCallback(
        val context: Context,
        val screenHost: ViewNavigator,
        val offlineOnly: Boolean
    ) : SearchRunner.Callback {

        override fun onSuccess(request: RequestParams) {
            val wellaLinRequest = request as WellaLinConfig
            // The search mode is set before the result screen is built from the params.
            wellaLinRequest.searchMode = if (this.offlineOnly) SearchMode.OFFLINE_ONLY else SearchMode.ONLINE_PREFERRED

            val result = AboDatabase.openLocationScreenForRequest(this.context, null, wellaLinRequest)

            // The result screen uses the current top screen as its navigation action when
            // configured, and the station table action otherwise.
            screenHost.replaceScreen(
                result,
                if (TalnolorConfig.instance.useCurrentNavigationAction()) screenHost.getTopScreen() else StationTable.INSTANCE,
                7
            )

            // The searched params are stored back into the shared state.
            locationState.setParams(wellaLinRequest)

            History.getRequestHistory().add(wellaLinRequest)
            // Each start location is put into history in the map's insertion order.
            val iterator: MutableIterator<*> = (wellaLinRequest.getStartLocations() as LinkedHashMap<*, *>).values.iterator()

            while (iterator.hasNext()) {
                History.put(iterator.next() as Location)
            }

            // Despite its name, shortcutName holds the fragment's Context, not the callback's
            // context field.
            val shortcutName = this@WellaLinRequestFragment.context
            val shortcutManager = ShortcutRepository(shortcutName)
            val shortcutData = StationTableShortcut(wellaLinRequest)

            // The intent data is passed as a lambda, so it is built from wellaLinRequest only when
            // the task asks for it.
            ShortcutUpdateTask(
                shortcutName,
                shortcutManager.dao,
                ShortcutType.STATION_TABLE,
                shortcutData,
                { ShortcutType.getIntentData(wellaLinRequest) })
                .execute()
        }

        /**
         * The error is shown as a toast only while the fragment is visible and the message is not
         * empty; otherwise it is dropped.
         */
        override fun onError(request: RequestParams, failure: RequestStatus, location: Location?) {
            val errorMessage: String? = CoroutineUtils.getErrorMessage(this.context, failure).toString()

            if (this@WellaLinRequestFragment.isVisible) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    CoroutineUtils.showToast(this.context, errorMessage, 1)
                }

            }
        }
    }

    /**
     * Starts a search automatically after a location pick, depending on the search trigger.
     * Example: MANUAL_ONLY never starts one; LOCATION_INPUT starts one only for LAST_LOCATION; any
     * other trigger starts one for every pick. A search also needs a start location and a live
     * activity and navigator.
     */
    open inner class RequestCallback(activity: Activity?, controller: ViewNavigator) :
        LocationPickListener {

        val activityRef: WeakReference<Activity?>

        val hostRef: WeakReference<ViewNavigator>

        init {
            activityRef = WeakReference(activity)
            hostRef = WeakReference(controller)
        }

        override fun onPicked(type: LocationPickListener.PickScope) {
            val trigger = TalnolorConfig.instance.getSearchTrigger()
            if (trigger == MainConfig.SearchTrigger.MANUAL_ONLY) {
                return
            }

            if (trigger == MainConfig.SearchTrigger.LOCATION_INPUT) {
                if (type != LocationPickListener.PickScope.LAST_LOCATION) {
                    return
                }
            }

            // With no start location set, no search is started.
            requestState.startLocation ?: return
            val activity = activityRef.get()
            val controller = hostRef.get()
            if (activity != null && controller != null) {
                startRequest(
                    activity,
                    controller,
                    this@WellaLinRequestFragment,
                    false,
                    StationTable.INSTANCE
                )
            }
        }
    }

    /**
     * Hears the history tab the user switches to and tracks it as the station table tracks its
     * tabs. While the fragment's own tracking is still pending for the next resume, the tab is
     * left to it.
     */
    class SummaryObserver(val fragment: WellaLinRequestFragment) : (String) -> Unit {
        /**
         * Example: after onResume has cleared tabsEnabled, a tab switch calls
         * trackTabDisplayed(false); between onStop and the next resume the flag is true, so
         * switches are not tracked here.
         */
        override fun invoke(tag: String) {
            if (!fragment.tabsEnabled) {
                fragment.historyTabHelper?.trackTabDisplayed(false)
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
