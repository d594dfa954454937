/*
 * Shows a station board for one selected location as a fragment with tabs. The lateinit fields
 * stationTableViewModel and products must be set before onCreateView, which uses them for the
 * tabs, the title and every LiveData binding. The view wires optional layout parts to the view
 * model's LiveData through observer classes. Config keys decide whether a live map screen, an
 * overlay product filter or a bar product filter is used. The selected tab index is saved in
 * onDestroyView and reapplied when the view is created again. The map callbacks clear any earlier
 * location before registering a new one.
 */
package de.talnolor.location

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.coroutine.util.CoroutineUtils
import datetime.ScreenTab
import app.location.ui.OptionsListener
import app.location.ui.ProductClassFilterUpdater
import app.location.ui.ProductFilterBarUpdater
import app.location.ui.ProductFilterUpdateObserver
import app.location.ui.ProductFilterVisibilityObserver
import app.location.ui.LiveMapToggleObserver
import app.location.ui.OverviewOptionsObserver
import app.location.ui.FilterFlagObserver
import app.location.ui.FilterStateObserver
import app.location.ui.HideOptionsIfVisible
import app.location.ui.HideProgressTask
import app.location.ui.EnableProductFilter
import app.location.ui.ToggleOptionsVisibility
import app.location.ui.ViewVisibilityObserver
import app.location.ui.LocationViewObserver
import app.location.ui.JourneyObserver
import app.location.ui.OptionsMenuRefresher
import app.location.ui.SelectStateHandler
import app.location.ui.StationTableMode
import app.location.ui.StationTableSources
import app.location.ui.StationTableOptionsListener
import app.location.ui.ModeToSourceFunction
import app.location.ui.ProductCountObserver
import app.location.ui.menu.ProductFilterSink
import app.map.focus.FocusState
import app.map.layer.ZoomMode
import app.navigation.TalnolorConfig
import app.trm.TrmRequest
import app.ui.base.FragmentAttachRunnable
import app.ui.base.LiveDataBindingFragment
import app.ui.base.MapListener
import app.ui.base.MenuAction
import app.ui.base.TabletMapKt.getTabletMapActivity
import app.display.ViewUtils
import app.talnolor.util.AboDatabase
import de.talnolor.app.MainConfig
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.common.R
import de.talnolor.location.stationtable.StationTableOverviewOptions
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.trm.TrmLocationType
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.ui.view.LocationView
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.ui.view.TabbedViewPagerHelper
import de.talnolor.utils.AppUtils
import java.util.Hashtable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap

/**
 * show information about a given station
 */
open class LocationScreen : LiveDataBindingFragment(), MapListener {
    /**
     * All three menu actions are created hidden in onAttach, so reading them before attach throws.
     */
    lateinit var listMenuItem: MenuAction
    lateinit var mapMenuItem: MenuAction
    lateinit var filterMenuItem: MenuAction
    var containerView: View? = null
    var compactMode: Boolean = false

    /**
     * Handle returned by addLocation in canHandleMapModel. clearMapLocation marks it dirty and
     * drops it.
     */
    var livemapDisposable: FocusState? = null
    lateinit var tabHelper: TabbedViewPagerHelper
    @JvmField var mapViewModel: MapViewModel? = null
    /**
     * Handle for the start location placed on the live map in onCreateView. destroyObserver marks
     * it dirty when that map screen is destroyed.
     */
    var livemapLocationDisposable: FocusState? = null
    @JvmField var livemapScreen: MapScreen? = null
    @JvmField var overviewOptions: StationTableOverviewOptions? = null
    lateinit var stationTableViewModel: StationTableSources
    /**
     * InfoClickListener uses this map to jump to the INFO tab. Hashtable accepts no null keys or
     * values.
     */
    val tabIndexByType: MutableMap<StationTableMode, Int> = Hashtable()
    lateinit var products: List<ScreenTab>

    /**
     * Registered on the live map screen's lifecycle. On ON_DESTROY it marks the location handle
     * dirty, but only when a map view model was created. It then removes itself, so it runs at
     * most once.
     */
    val destroyObserver: LifecycleEventObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (livemapLocationDisposable != null && mapViewModel != null) {
                    livemapLocationDisposable!!.markDirty()
                }
                source.lifecycle.removeObserver(this)
            }
        }
    }
    /**
     * Reapplied through selectTab in onCreateView and overwritten from the ViewPager's current
     * item in onDestroyView, or with -1 when there is no pager.
     */
    var selectedTabIndex = NO_TAB
    /** Opened for a stop on its own rather than from the station board request. */
    var standalone = false

    /**
     * Asks for 8 in compact mode and 5 otherwise, for departures at the currently selected
     * location, which may be null.
     */
    override fun getTooltipController(): TrmRequest {
        return TrmRequest(
            if (compactMode) 8 else 5,
            TrmLocationType.DEPARTURE,
            stationTableViewModel.selectedLocation.value
        )
    }

    /**
     * Deselects the current location on the given model and releases the previous map handle, so
     * the next registration starts without a stale entry.
     */
    fun clearMapLocation(model: MapViewModel?) {
        val oldEndLocation = stationTableViewModel.selectedLocation.value
        if (model != null) {
            oldEndLocation?.let { model.deselectLocation(it) }
        }
        if (livemapDisposable != null) {
            livemapDisposable!!.markDirty()
            livemapDisposable = null
        }
    }

    /**
     * Clears first so that at most one handle is held. It selects the location with animation only
     * when both the model and the location exist, and it returns true either way.
     */
    override fun canHandleMapModel(model: MapViewModel?): Boolean {
        clearMapLocation(model)
        val endLocation = stationTableViewModel.selectedLocation.value
        if (model != null && endLocation != null) {
            model.select(endLocation, animate = true)
            livemapDisposable =  model.addLocation(endLocation)
        }
        return true
    }

    /**
     * Only removes the location. Unlike canHandleMapModel, it adds nothing back.
     */
    override fun applyMapModel(model: MapViewModel?) {
        clearMapLocation(model)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        keepAlive = true
        runWhenAttached(FragmentAttachRunnable(this, HideOptionsIfVisible(this)))

        // The filter action gets order 0. The map and list actions share order 5.
        filterMenuItem = createMenuAction(R.string.haf_options, de.talnolor.android.R.drawable.haf_action_stationtable_filter, 0, ToggleOptionsVisibility(this)).setVisible(false)
        mapMenuItem = createMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, 5, EnableProductFilter(this)).setVisible(false)
        listMenuItem = createMenuAction(R.string.haf_show_list, de.talnolor.android.R.drawable.haf_action_connection, 5, HideProgressTask(this)).setVisible(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_location_overview, container, false)

        containerView = root.findViewById(R.id.location_overview_container)

        tabHelper = TabbedViewPagerHelper(this, null, null, 6).apply {
            userInputEnabled = true
            setup(root, R.id.tabHost_view_stationtable, products)
            // disable persistence and directly load correct tab
            persistSelection = false
            selectTab(selectedTabIndex)
            // Tab changes are passed to SelectStateHandler for as long as the view lifecycle
            // lasts.
            observeTabChanges(viewLifecycleOwner, SelectStateHandler(this@LocationScreen))
        }
        getTabletMapActivity(this).refresh()

        // With exactly one product, its own title is used. Otherwise the generic board title is
        // used, and the divider follows the config flag.
        when {
            products.size == 1 -> {
                deferCall(products[0].titleRes)
            }
            else -> {
                ViewUtils.setVisibleOrGoneSimple(root.findViewById(R.id.divider_top_of_product_subitems), TalnolorConfig.instance.isDividerVisible)
                deferCall(R.string.haf_title_stationtable_result)
            }
        }

        // Because livemapScreen must still be null, a view created again on the same fragment
        // reuses the existing map screen instead of creating and registering a second one.
        if (TalnolorConfig.instance.getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false) && !AppUtils.isLiveMapDisabled && livemapScreen == null) {
            livemapScreen = MapScreen.newInstance("livemapdepstation").apply {
                lifecycle.addObserver(destroyObserver)
            }
            // highlight current station in map screen
            val wellaLinRequest = stationTableViewModel.filteredOptions.value
            val startLocation = wellaLinRequest?.startLocation
            // Without a start location, no map view model is made and destroyObserver marks
            // nothing dirty.
            if (startLocation != null) {
                if (TextUtils.isEmpty(startLocation.iconName)) {
                    // assign any icon if none is assigned
                    startLocation.iconName = "default"
                }
                // The map view model is bound to the activity and to the new live map screen. The
                // handle from addLocation is kept for destroyObserver.
                mapViewModel = MapViewModel.forScreen(requireActivity(), livemapScreen!!, this)
                livemapLocationDisposable = mapViewModel!!.addLocation(startLocation, ZoomMode.ZOOM_ANIMATED)
                AboDatabase.postValueOnUiThread(mapViewModel!!.highlightedLocation, startLocation)
            }
        }
        overviewOptions = root.findViewById(R.id.opts_overlay)
        // The options overlay is optional in the layout. Group and countdown modes are observed
        // only when it exists.
        if (overviewOptions != null) {
            val addFavoriteGroup = stationTableViewModel.productGroupStore
            addFavoriteGroup.groupMode.observe(viewLifecycleOwner, FilterFlagObserver(this))
            addFavoriteGroup.countdownMode.observe(viewLifecycleOwner, OverviewOptionsObserver(this))
            val filterOptions = overviewOptions!!
            filterOptions.setCallback(OptionsListener(this, addFavoriteGroup))
            filterOptions.setCountdownVisibility(addFavoriteGroup.countdownEnabled)
            filterOptions.setGroupVisibilty(addFavoriteGroup.groupedEnabled)
            val listener = StationTableOptionsListener(this)
            filterOptions.setVisibilityCallback(listener)
            // The overlay shows a product filter only when STATION_TABLE_PRODUCT_FILTER_TYPE is
            // "OVERLAY". Its selections are written back into productGroupFilter.count.
            if ("OVERLAY" == TalnolorConfig.instance.store.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null)) {
                val filterFacade = stationTableViewModel.productGroupFilter
                filterFacade.count.observe(viewLifecycleOwner, FilterStateObserver(this))
                filterFacade.index.observe(viewLifecycleOwner, ProductCountObserver(this))
                filterOptions.setProductFilterVisibilty(true)
                filterOptions.setOnSelectionChangedListener(ProductFilterSink(stationTableViewModel.productGroupFilter.count))
            } else {
                filterOptions.setProductFilterVisibilty(false)
            }
        }
        // Here view is the station table handler from the view model, not the fragment's view.
        val view = stationTableViewModel.stationTableHandler
        val head = root.findViewById<LocationView>(R.id.root_location_head)
        head.setOnClickListener(InfoClickListener())
        CoroutineUtils.bindVisibility(head, this, view.hasLocation)
        view.wellaLin.observe(viewLifecycleOwner, LocationViewObserver(this, head))
        // In DYNAMIC mode, switchMap subscribes again to the source picked by ModeToSourceFunction
        // each time the mode changes. Its result is cast to LiveData.
        if ("DYNAMIC" == TalnolorConfig.instance.store.getString("STATION_TABLE_PRODUCT_FILTER_DATA", null)) {
            view.mode.switchMap { ModeToSourceFunction(view).apply(it) as LiveData<*> }
                .observe(viewLifecycleOwner, ProductClassFilterUpdater(this))
        }
        view.filterReady.observe(viewLifecycleOwner, ViewVisibilityObserver(this))
        // Same config test as the live map creation above, but without the check on livemapScreen,
        // so the toggle is observed again on every new view.
        if (TalnolorConfig.instance.getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false) && !AppUtils.isLiveMapDisabled) {
            view.productFilterEnabled.observe(viewLifecycleOwner, LiveMapToggleObserver(this))
        }
        view.mode.observe(viewLifecycleOwner, OptionsMenuRefresher(this))
        // The description view is optional. Its visibility and text come from the search engine's
        // source loader.
        val descriptionView: OptionDescriptionView? = root.findViewById(R.id.options_description)
        if (descriptionView != null) {
            val option = stationTableViewModel.getSearchEngine(true)
            val data =  option.sourceLoader
            CoroutineUtils.bindVisibility(descriptionView, this, data.optionsDescriptionVisible)
            data.optionsDescription.observe(viewLifecycleOwner) { descriptionView.setDescriptionText(it) }
        }
        val productFilter = root.findViewById<ProductFilterBar>(R.id.check_products_filter)
        val divider = root.findViewById<View>(R.id.divider_top_of_product_subitems)
        val filter = stationTableViewModel.productGroupFilter
        // The bar filter is wired only when the layout has it and the filter type is "BAR".
        // Otherwise the bar is hidden. Since the type is a single string, the overlay filter and
        // the bar filter are never wired together.
        if (productFilter != null && "BAR" == TalnolorConfig.instance.store.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null)) {
            filter.index.observe(viewLifecycleOwner, ProductFilterUpdateObserver(this, productFilter))
            filter.count.observe(viewLifecycleOwner, ProductFilterBarUpdater(productFilter))
            view.filterEnabled.observe(viewLifecycleOwner, ProductFilterVisibilityObserver(this, filter, productFilter, divider))
            productFilter.setStretchItems(true)
            productFilter.setSelectionChangedListener(ProductFilterSink(stationTableViewModel.productGroupFilter.count))
        } else {
            ViewUtils.setVisibleOrGoneSimple(productFilter, false)
        }
        // The journey header is optional. It is shown only while departure info exists.
        val header = root.findViewById<JourneyDirectionView>(R.id.journey_details_head)
        if (header != null) {
            val journeyTimes = stationTableViewModel.journeyTimes
            CoroutineUtils.bindVisibility(header, this, journeyTimes.hasDepartureInfo)
            journeyTimes.departureInfo.observe(viewLifecycleOwner, JourneyObserver(header))
            journeyTimes.journeyTimesText.observe(viewLifecycleOwner) { times ->
                header.setDepArrTimes(times)
            }
        }
        return root
    }

    /**
     * Selection listeners are detached before super while the view still exists. The tab index is
     * read afterwards from the helper's pager.
     */
    override fun onDestroyView() {
        if (view != null) {
            requireView().findViewById<StationTableOverviewOptions>(R.id.opts_overlay)?.setOnSelectionChangedListener(null)
            requireView().findViewById<ProductFilterBar>(R.id.check_products_filter)?.setSelectionChangedListener(null)
        }
        super.onDestroyView()
        val viewPager: ViewPager2? = tabHelper.viewPager
        selectedTabIndex = viewPager?.currentItem ?: -1
    }

    /**
     * Switches to the INFO tab when this screen has one. Otherwise it opens a new location screen
     * limited to INFO for the current request, and does nothing when there is no request.
     */
    inner class InfoClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val index = tabIndexByType[StationTableMode.INFO]
            if (index != null) {
                tabHelper.selectTab(index)
            } else {
                // no info tab here, open a new screen showing it
                val tabConfig = TabConfig(null, StationTableMode.INFO)
                val req = stationTableViewModel.filteredOptions.value
                if (req != null) {
                    val screen = AboDatabase.openLocationScreenForRequest(requireContext(), tabConfig, req)
                    (viewNavigator as ScreenNavigation).showView(screen, 7)
                }
            }
        }
    }

    /**
     * When isAnabShowDepArrTabs is off, the tabs are just the initial tab. When it is on, the
     * STATION_TABLE_TABS keys are walked in config order, and each key is kept if tabs is null or
     * contains its mode. An unknown key throws IllegalArgumentException. For example, if the
     * config keys map to X, Y and INFO, tabs is [Y] and the initial tab is INFO, the result is
     * tabs [Y] with Y as the initial tab.
     */
    class TabConfig(tabs: Array<StationTableMode>?, initialTab: StationTableMode) {
        var tabs: Array<StationTableMode>?
        val initialTab: StationTableMode

        init {
            val tabs = if (!MainConfig.instance.isAnabShowDepArrTabs) arrayOf(initialTab) else tabs
            val requestedTabs = mutableListOf<StationTableMode>()
            when {
                MainConfig.instance.isAnabShowDepArrTabs -> {
                    // keep the configured tabs that were requested
                    for (tabName in TalnolorConfig.instance.getStringArray("STATION_TABLE_TABS", "")) {
                        val tabId = StationTableMode.byKey[tabName] ?: throw IllegalArgumentException(tabName)
                        if (tabs == null || java.util.Arrays.binarySearch(tabs, tabId) >= 0) {
                            requestedTabs.add(tabId)
                        }
                    }
                    this.tabs = requestedTabs.toTypedArray()
                }
                else -> this.tabs = tabs
            }
            // make sure that the initial tab is supported by tabs
            this.initialTab = if (this.tabs!!.contains(initialTab)) initialTab else this.tabs!![0]
        }
    }

    companion object {
        /**
         * Default for selectedTabIndex, so the first tab is selected when the view is first
         * created.
         */
        const val NO_TAB = 0
    }
}
