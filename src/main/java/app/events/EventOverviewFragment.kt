/*
 * Shows events as a list with an optional map, plus a category filter overlay and a date button.
 * All event data comes from an activity-scoped EventViewModel whose LiveData is observed by helper
 * observer classes. Picking a category re-keys the current events request and publishes it again.
 * The map screen is created by EventsListObserver on the first list delivery and swapped into its
 * container with child fragment transactions. The showingMap flag and the two menu actions are
 * kept in step by updateMenuVisibility, and the toolbar elevation is flattened in onResume and
 * restored in onPause.
 */
package app.events

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.map
import app.config.ConfigCache
import app.display.ViewUtils
import app.rss.state.RssSyncState
import app.ui.base.MenuAction
import app.ui.base.ScreenFragment
import de.talnolor.android.events.R
import de.talnolor.app.MainConfig
import de.talnolor.data.request.events.EventGroupConfiguration
import de.talnolor.events.EventFilterBar
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.AppUtils
import app.net.PushManager
import app.display.BackgroundExecutor
import app.talnolor.util.AboDatabase
import app.map.focus.FocusState
import app.data.push.CalendarDate

class EventOverviewFragment : ScreenFragment() {
    /**
     * The shown list of events.
     */
    private var listView: CustomListView? = null

    /**
     * The container the map screen is shown in.
     */
    private var mapContainer: View? = null

    /**
     * The shown map.
     */
    var mapScreen: MapScreen? = null

    /**
     * If we show the map at the moment.
     */
    private var showingMap = false

    /**
     * Handle of the events currently set on the map.
     */
    var eventsSubscription: FocusState? = null

    /**
     * Bar to select the filter
     */
    @JvmField var filterBar: EventFilterBar? = null

    /**
     * Action bar of the hosting activity, flattened while this screen is resumed.
     */
    private var toolbarController: ActionBar? = null

    /**
     * Elevation of the action bar, restored on pause.
     */
    private var defaultToolbarAlpha = 0f
    @JvmField var dateButton: Button? = null
    private var filterButton: Button? = null
    /**
     * Only setFilterOverlayVisible writes this flag, so it always matches the visibility of the
     * filter overlay.
     */
    @JvmField var filterActive = false
    private var filterContainer: RelativeLayout? = null
    private var blackOverlay: View? = null
    private var scrollView: ScrollView? = null
    /**
     * The model is scoped to the activity's ViewModelStore, so its date, requestId and
     * eventsResult outlive this fragment's view and are found again after the view is recreated.
     */
    val listViewModel: EventViewModel by createViewModelLazy(
            EventViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    /**
     * Lazy, so requireActivity() runs only on first use, which is after the fragment is attached.
     */
    val mapViewModel: MapViewModel by lazy {
        MapViewModel.forBundle(
                requireActivity(), this,
                EventMapScreen.EventScreenFactory.createArguments(requireActivity(), false))
    }
    /**
     * onClose hides the filter overlay. A selection copies the chosen title into the filter
     * button's label and its content description.
     */
    private val categorySelectListener: EventFilterBar.OnCategorySelectListener = object : EventFilterBar.OnCategorySelectListener {
        override fun onClose() = setFilterOverlayVisible(this@EventOverviewFragment, false)
        override fun onCategorySelected(selectedTitle: String) {
            filterButton?.let {
                it.text = selectedTitle
                it.contentDescription = requireContext()
                        .getString(R.string.haf_descr_events_filter, selectedTitle)
            }
        }
    }

    /**
     * Action item to show the map.
     */
    private val mapMenuAction: MenuAction = createMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, 0, Runnable {
        showMap()
    }).setVisible(false)

    /**
     * Action item to show the list.
     */
    private val listMenuAction: MenuAction = createMenuAction(R.string.haf_show_list, R.drawable.haf_action_list, 0, Runnable {
        // Besides hiding the container, the map fragment is removed, so it is not kept attached
        // while the list is shown.
        mapContainer?.visibility = View.GONE
        mapScreen?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
        }
        listView?.visibility = View.VISIBLE
        showingMap = false
        updateMenuVisibility()
        Webbug.trackScreen(requireActivity(), "events-main-list")
    }).setVisible(false)

    /**
     * This block must stay below both menu action properties, because initializers run in
     * declaration order and updateMenuVisibility reads them.
     */
    init {
        keepAlive = true
        updateMenuVisibility()
    }

    /**
     * Switches to the map screen.
     */
    private fun showMap() {
        // This does nothing until EventsListObserver has created mapScreen. In that case
        // showingMap stays false and the list stays visible.
        mapScreen?.let { mapScreen ->
            mapContainer?.let { mapContainer ->
                val transaction = childFragmentManager.beginTransaction()
                // Reordering lets the fragment manager optimise a replace that runs right after
                // the removal done by the list action.
                transaction.setReorderingAllowed(true)
                transaction.replace(mapContainer.id, mapScreen)
                transaction.commit()
                mapContainer.visibility = View.VISIBLE
            }
            listView?.visibility = View.GONE
            showingMap = true
            updateMenuVisibility()
            Webbug.trackScreen(requireActivity(), "events-main-map")
        }
    }

    /**
     * Updates the visibility of the menu actions to reflect the currently active mode.
     */
    private fun updateMenuVisibility() {
        // With maps disabled both actions are hidden. Otherwise exactly one is visible, the one
        // that switches away from the current mode.
        mapMenuAction.setVisible(!AppUtils.isMapDisabled && !showingMap)
        listMenuAction.setVisible(!AppUtils.isMapDisabled && showingMap)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        deferCall(R.string.haf_nav_title_events)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The date is seeded only when none is set yet, so a date chosen earlier survives view
        // recreation through the activity-scoped model.
        if (listViewModel.date.value == null) {
            listViewModel.setDate(CalendarDate())
        }
        (requireActivity() as? AppCompatActivity).let {
            toolbarController = it?.supportActionBar
            if (toolbarController != null) {
                // The current elevation is saved so that onPause can put it back after onResume
                // sets it to zero.
                defaultToolbarAlpha = toolbarController!!.elevation
            }
        }

        val view = inflater.inflate(R.layout.haf_screen_event_overview, container, false)
        val viewGroup = view as ViewGroup
        scrollView = viewGroup.findViewById(R.id.scroll_view_events)

        val adapter = EventListAdapter(context)
        listView = viewGroup.findViewById(R.id.list_events)
        listView?.adapter = adapter
        // Every observer is bound to viewLifecycleOwner, so it detaches in onDestroyView and is
        // added again without duplicates on the next onCreateView.
        listViewModel.events.observe(viewLifecycleOwner, EventsListObserver(this, adapter))
        listViewModel.eventSignal.observeEvent(viewLifecycleOwner, handler = ResetObserver(this))
        listViewModel.loading.observe(viewLifecycleOwner, ProgressObserver(adapter))
        listViewModel.errorState.observe(viewLifecycleOwner, ErrorTextObserver(this, adapter))
        listView?.setOnItemClickListener(EventItemClickListener(this))

        filterContainer = viewGroup.findViewById(R.id.view_event_filter_container)
        filterBar = viewGroup.findViewById(R.id.view_event_filter)
        filterBar?.setOnFilterChangeListener(CategorySelectListener())
        filterBar?.setCategorySelectListener(categorySelectListener)
        filterBar?.let {
            // restore the selected category and notify the listener about it
            val category = listViewModel.requestId
            it.selectedGroupId = category
            it.onFilterChangeListener?.onFilterChanged(category)
        }
        ConfigCache.getInstance().observeEventGroups(requireContext()).map(
                EventGroupConfiguration::getGroups).observe(viewLifecycleOwner, EventGroupsObserver(this))
        mapContainer = viewGroup.findViewById(R.id.fragment_map)
        dateButton = viewGroup.findViewById(R.id.button_date)
        filterButton = viewGroup.findViewById(R.id.button_event_filter)
        dateButton?.setOnClickListener(CategoryPickerClickListener(2, this))
        listViewModel.date.observe(viewLifecycleOwner, DateButtonObserver(this))

        filterButton?.let {
            // The flag defaults to true. When it is off, the button is hidden and gets no click
            // listener or description.
            if (!MainConfig.instance.getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true)) {
                it.visibility = View.GONE
                return@let
            }

            it.setOnClickListener(CategoryPickerClickListener(0, this))
            it.contentDescription = requireContext()
                    .getString(R.string.haf_descr_events_filter, it.text)
        }

        blackOverlay = viewGroup.findViewById(R.id.opts_blackbg)
        blackOverlay?.setOnClickListener(CategoryPickerClickListener(1, this))

        // showingMap belongs to the fragment instance and not to the view, so a recreated view
        // returns to map mode.
        if (showingMap) {
            showMap()
        }
        return viewGroup
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription is marked dirty but kept. EventsListObserver marks it again and
        // replaces it on the next delivery.
        eventsSubscription?.markDirty()
    }

    override fun onPause() {
        super.onPause()
        toolbarController?.elevation = defaultToolbarAlpha
    }

    override fun onResume() {
        super.onResume()
        toolbarController?.elevation = 0F
        // When the filter is enabled but no event groups are cached yet, a request built on a
        // dirty RssSyncState is sent on the background executor so the groups get loaded.
        if (MainConfig.instance.getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true)
            && ConfigCache.getInstance().observeEventGroups(requireContext()).value == null) {
            val rssSyncState = RssSyncState()
            rssSyncState.isDirty = true
            BackgroundExecutor.EXECUTOR.execute(
                    Runnable { AboDatabase.sendRequestAndNotify(requireContext(), rssSyncState, PushManager.createSession(requireContext()), null) })
        }
        Webbug.trackScreen(requireActivity(), "events-main-list")
    }

    private inner class CategorySelectListener : EventFilterBar.OnFilterChangeListener {
        /**
         * Besides storing the category, this re-keys an existing request in place and assigns the
         * same object again so that observers fire. If there is no request yet, only requestId
         * changes.
         */
        override fun onFilterChanged(category: String?) {
            Webbug.trackEvent("events-category-selected")
            mapViewModel.clearSelection()
            listViewModel.requestId = category
            val oldRequest = listViewModel.eventsResult.value
            if (oldRequest != null) {
                oldRequest.setKey(listViewModel.requestId)
                listViewModel.eventsResult.value = oldRequest
            }
        }
    }

    companion object {
        @JvmStatic fun setFilterOverlayVisible(fragment: EventOverviewFragment, visible: Boolean) {
            // While the overlay is shown, the content behind it is hidden from accessibility
            // services, so focus stays in the filter bar. With visible false, every view is reset
            // and filterActive is cleared.
            fragment.scrollView?.importantForAccessibility = if (visible) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            ViewUtils.setVisibleOrGone(fragment.blackOverlay, visible)
            fragment.filterButton?.isSelected = visible
            ViewUtils.setVisibleOrGone(fragment.filterContainer, visible)
            ViewUtils.setVisibleOrGone(fragment.filterBar, visible)
            fragment.filterActive = visible
        }
    }
}
