/*
 * Shows a tariff overview screen: a list of fares with filter controls, a message list above it,
 * an optional header and a spinner for choosing a tariff variant. Each of the four constructors
 * defers until attach the choice of three collaborators: a loader (tariffLoader), a header
 * inflater (headerAdapter) and a screen view model (tariffScreenViewModel) that wraps the loader.
 * onAttach and onCreateView read these lateinit fields, so the deferred blocks have to have run
 * before either of them. onAttach observes the loader's filter state and rebuilds the filter rows
 * and the list on each emission. onCreateView inflates the layout once and reuses it, binds the
 * view model's LiveData to view visibility and refresh state, and starts loadFilterConfig, whose
 * results flow back through those observers.
 */
package app.tariff

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.conn.search.ConnectionRequestParams
import app.coroutine.util.CoroutineUtils
import app.data.push.Connection
import app.display.ViewUtils
import app.kernel.tariff.EvvoBexRequestParams
import app.navigation.SettingsHolder
import app.config.messages.MessageMappingParser
import app.net.PushManager
import app.tariff.filter.TariffException
import app.tariff.ui.TariffFilterClickListener
import app.tariff.ui.TariffFilterDialog
import app.tariff.ui.TariffRadioListener
import app.ui.base.LiveDataBindingFragment
import app.ui.list.ConnectionListView
import app.ui.message.MessageClickListener
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.data.Location
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ExpandableHeaderView
import java.util.Locale

class TariffFragment : LiveDataBindingFragment, TariffFilterListener {
    /**
     * Read once at construction; onCreateView uses it to pick the theme style that is applied
     * before the layout is inflated.
     */
    private val isSimpleLayout = MainConfig.instance.tariffLayoutMode === MainConfig.TariffLayoutMode.SIMPLE

    /**
     * Created disabled, and registered in onAttach; while disabled it does not intercept back
     * presses.
     */
    @JvmField internal val backPressCallback = BackPressCallback(this, false)

    /**
     * Inflated only on the first onCreateView and kept afterwards; later calls detach it from its
     * old parent and return the same view tree.
     */
    private lateinit var layout: ViewGroup
    /**
     * Holds the filter rows that the filterState observer in onAttach clears and rebuilds.
     */
    private lateinit var filterContainer: ViewGroup
    private var progressBar: ProgressBar? = null
    private var tariffList: RecyclerView? = null
    private var tariffAdapter: TariffListAdapter? = null
    private var upperMessageList: CustomListView? = null
    /**
     * Latest filter info from the loader; while it is null, updateTariffList passes no filter
     * state to the adapter and applyFilter changes no selection.
     */
    private var tariffData: TariffFilterInfo? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var variantSelectionLayout: LinearLayout? = null
    private var variantSpinner: Spinner? = null
    /**
     * Read only when the deferred block of the EvvoBexRequestParams constructor runs, so a value
     * set after construction but before attach still reaches TariffDetailsViewModel.
     */
    @JvmField var pendingSelection = false

    /**
     * Created by TariffObserver the first time the refresh menu becomes visible, then reused for
     * every later add and remove.
     */
    private var refreshMenuAction: RefreshMenuAction? = null

    lateinit var tariffScreenViewModel: TariffViewModelBase
    private lateinit var headerAdapter: HeaderStubInflater
    private lateinit var tariffLoader: TariffDataViewModel

    /**
     * Tariff overview for a tariff info box
     *
     * @param tariffInfoBox info box to display
     * @param itemGroup group of info boxes, only used if swipeable boxes are enabled
     */
    constructor(tariffInfoBox: TicketFactory.TicketOffer, itemGroup: TicketFactory.OfferGroup?) {
        // The swipe group is passed to the header only when TARIFFSCREEN_SWIPABLE_BOXES is true;
        // otherwise the header gets null and shows the single box.
        runWhenAttached {
            val swipeGroup = if (SettingsHolder.instance.getBoolean("TARIFFSCREEN_SWIPABLE_BOXES", false)) itemGroup else null
            val bindingHeader = InfoBoxHeader(tariffInfoBox, swipeGroup)
            val infoBoxData = bindingHeader.infoBoxData

            val listLoader = InfoBoxTariffViewModel(requireContext(), infoBoxData)
            tariffLoader = listLoader

            // The header and the screen view model share the same infoBoxData taken from the
            // header.
            tariffScreenViewModel = TariffInfoBoxHeader(listLoader, infoBoxData)
            headerAdapter = bindingHeader
        }

        setupTitle()
    }

    /**
     * Tariff overview for the tariff of a location
     *
     * @param location displayed tariff location
     */
    constructor(location: Location) {
        runWhenAttached {
            // location.tariff is force-unwrapped here, at attach time, so a location without a
            // tariff throws at that point and not in the constructor.
            val listLoader = TariffOverviewViewModel(requireContext(), viewNavigator, location.tariff!!)
            tariffLoader = listLoader
            headerAdapter = LocationHeader(requireContext(), location)
            tariffScreenViewModel = TariffSetHeader(listLoader)
        }

        setupTitle()
    }

    /**
     * Tariff overview for a connection
     *
     * @param connection connection to request tariffs for
     * @param params connection request parameters shown in the header
     */
    constructor(connection: Connection, params: ConnectionRequestParams?) {
        runWhenAttached {
            // The fragment itself is passed to this loader, unlike the loaders of the other
            // constructors.
            val listLoader = TariffRefreshViewModel(this, requireContext(), viewNavigator, connection)
            tariffLoader = listLoader
            headerAdapter = ConnectionHeaderInflater(connection, params)
            tariffScreenViewModel = TariffListViewModel(listLoader)
        }

        setupTitle()
    }

    /**
     * Tariff overview for a tariff search request, without header
     *
     * @param evvoBexRequestParams service parameters of the tariff request
     */
    constructor(evvoBexRequestParams: EvvoBexRequestParams) {
        runWhenAttached {
            headerAdapter = HiddenHeaderInflater()

            // Unlike the other loaders, this one receives the activity, together with the current
            // value of pendingSelection.
            val listLoader = TariffDetailsViewModel(requireActivity(), viewNavigator, evvoBexRequestParams, pendingSelection)
            tariffLoader = listLoader

            tariffScreenViewModel = TariffSettingsHeader(listLoader)
        }

        setupTitle()
    }

    /**
     * Setup title for tariff requests
     */
    private fun setupTitle() {
        deferCall(de.talnolor.common.R.string.haf_nav_title_tariff)
        keepAlive = true
    }

    /**
     * Display tariff list from data source
     */
    private fun updateTariffList() {
        // May be null before the first result arrives; the message list and the adapter then
        // receive null as their data.
        val fragmentMessages = tariffScreenViewModel.tariffs.value

        val parser = MessageMappingParser.getInstance(context)
        // The message adapter is rebuilt on every call from the message container named
        // TariffDetailsHeader.
        upperMessageList?.let {
            val messageInflater = parser.getContainer("TariffDetailsHeader")
            it.adapter = ConnectionListView(context, messageInflater, fragmentMessages)
            it.onItemClickListener = MessageClickListener(context)
        }

        val filterData = tariffData
        // Filter state reaches the adapter only when the loaded info reports a valid filter; with
        // no info or an invalid filter the adapter gets null.
        val filterState = if (filterData?.hasValidFilter == true) {
            filterData.filterState
        } else {
            null
        }

        val linkHandler = ExternalLinkClickHandler(requireActivity(), viewNavigator)
        val listMode = MainConfig.instance.getTariffListMode("TARIFFSCREEN_TARIFF_LIST_MODE", MainConfig.TariffListMode.GROUPED)
        // A new adapter replaces the previous one on each call, and tariffAdapter is updated so
        // that applyFilter and the no-results observer work on the adapter that is currently
        // shown.
        val messageAdapter = TariffListAdapter(context, fragmentMessages, fragmentMessages, true, filterState, linkHandler, listMode)
        tariffAdapter = messageAdapter
        tariffList?.let {
            it.adapter = messageAdapter
        }
    }

    /**
     * Apply selected tariff filter
     * @param filter tariff filter changed by user
     * @param selectedValue index of selected filter value
     */
    override fun applyFilter(filter: TariffFilter, selectedValue: Int) {
        // With no filter info or filter state the selection is dropped, but the event is still
        // tracked and the adapter still refreshed. selectedValue indexes filter.options, so an
        // index outside the options throws.
        tariffData?.filterState?.let { filterState ->
            val selection =  filter.options[selectedValue]
            filterState.selectedValues[filter.category] = selection
            if (filter.isPersistent) {
                // Persistent filters also store the choice as the default for their category.
                filterState.defaults[filter.category] = selection
            }
        }

        Webbug.trackEvent("tarifffilter-selected", Webbug.Param("type", filter.category.lowercase(Locale.getDefault())))

        // The adapter re-reads its items so the list reflects the changed selection.
        tariffAdapter?.updateItems()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with the fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Observed with the fragment's lifecycle, not the view's. Filter rows are rebuilt only
        // when tariffs are already loaded, but the list is refreshed on every emission.
        tariffLoader.filterState.observe(this) { config ->
            tariffData = config
            tariffScreenViewModel.tariffs.value?.let { tariffResult ->
                var hasAnyFilter = false

                // A fresh dialog per emission; every control built below shares it, reads its
                // current index through dialog.selections, and reports changes to it through its
                // listener.
                val dialog = TariffFilterDialog(tariffResult.groups, config.config, config.filterState, this)
                val container = filterContainer

                // Filters are built only when the first group's first fare has at least one filter
                // attribute. Otherwise the container keeps its old views but the header is hidden,
                // because hasAnyFilter stays false.
                if ((tariffResult.groups.firstOrNull()?.fares?.firstOrNull()?.extras?.size ?: 0) > 0) {
                    container.removeAllViews()

                    val inflater = LayoutInflater.from(container.context)

                    for (row in config.config.filters) {
                        // Empty rows are skipped and do not count toward hasAnyFilter.
                        if (row.isEmpty()) continue

                        // Inflated without attaching, so the row is filled first and added to the
                        // container once complete.
                        val filterRow = inflater.inflate(R.layout.haf_tariff_filter_row, container, false) as ViewGroup

                        for (filterInfo in row) {
                            when (filterInfo.appearance) {
                                TariffFilter.Appearance.SWITCH -> {
                                    val filterBar = inflater.inflate(R.layout.haf_tariff_filter_switch, filterRow, false) as RadioGroup
                                    filterRow.addView(filterBar)

                                    // A SWITCH filter needs exactly one option per radio id,
                                    // because labels and checks below are paired with RADIO_IDS by
                                    // index; any other count throws TariffException out of this
                                    // observer.
                                    if (filterInfo.options.size != TariffFilterDialog.RADIO_IDS.size) {
                                        throw TariffException("filter ${filterInfo.category} has an invalid number of options for appearance SWITCH")
                                    }

                                    val names = PushManager.getTariffFilterOptionLabels(inflater.context, filterInfo)

                                    TariffFilterDialog.RADIO_IDS.forEachIndexed { index, id ->
                                        val radioButton = filterBar.findViewById<RadioButton>(id)
                                        radioButton.text = names[index]
                                        // The description resource name is built from category and
                                        // option and lowercased, so both parts of the name depend
                                        // on filter data.
                                        radioButton.contentDescription = CoroutineUtils.getResourceString(radioButton.context,
                                            String.format("haf_tariff_filter_option_desc_%s_%s", filterInfo.category, filterInfo.options[index]).lowercase(Locale.getDefault()), -1)
                                    }

                                    // The current selection is checked before the listener is set,
                                    // so this programmatic check is not reported to
                                    // TariffRadioListener.
                                    filterBar.check(TariffFilterDialog.RADIO_IDS[dialog.selections.selectedIndex(filterInfo)])
                                    filterBar.setOnCheckedChangeListener(TariffRadioListener(dialog, filterInfo))
                                }

                                else -> {
                                    // Any appearance other than SWITCH becomes a label plus a
                                    // value text; the click listener receives the value view and
                                    // the option names so it can show the new choice.
                                    val filterButton = inflater.inflate(R.layout.haf_tariff_filter_selection, filterRow, false)
                                    filterRow.addView(filterButton)

                                    filterButton.findViewById<TextView>(de.talnolor.common.R.id.text_tariff_filter_label).let { label ->
                                        label.text = PushManager.getTariffFilterLabel(label.context, filterInfo)
                                    }

                                    val names = PushManager.getTariffFilterOptionLabels(inflater.context, filterInfo)

                                    filterButton.findViewById<TextView>(de.talnolor.common.R.id.text_tariff_filter_value).let { value ->
                                        value.text = names[dialog.selections.selectedIndex(filterInfo)]
                                        filterButton.setOnClickListener(TariffFilterClickListener(dialog, filterInfo, value, names))
                                    }
                                }
                            }
                        }

                        container.addView(filterRow)
                        // Set after any non-empty row is added; for filters [[], [a]] the first
                        // row is skipped, the second is built, and the header is shown.
                        hasAnyFilter = true
                    }
                }

                ViewUtils.setVisibleOrGone(layout.findViewById<View>(de.talnolor.common.R.id.header_tariff_filters), hasAnyFilter)
            }

            // Runs even when tariffs are still null, so the list and messages follow every
            // filter-state change.
            updateTariffList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Builds the view tree only once. The theme is applied before inflating so the inflated
        // views resolve their attributes with the chosen style.
        if (!this::layout.isInitialized) {
            requireContext().theme.applyStyle(if (isSimpleLayout) R.style.HaConTheme_SimpleTariff else R.style.HaConTheme_DefaultTariff, true)

            layout = inflater.inflate(R.layout.haf_screen_tariff_list, container, false) as ViewGroup
            tariffList = layout.findViewById(de.talnolor.common.R.id.list_tariff_view)
            progressBar = layout.findViewById(de.talnolor.common.R.id.progress_load_tariffs)
            filterContainer = layout.findViewById(de.talnolor.common.R.id.container_tariff_filters)
            upperMessageList = layout.findViewById(R.id.rt_upper_message_list)
            swipeRefreshLayout = layout.findViewById(de.talnolor.common.R.id.swipe_refresh)
            variantSelectionLayout = layout.findViewById(de.talnolor.common.R.id.tariff_variant_selection)
            variantSpinner = layout.findViewById(de.talnolor.common.R.id.spinner_selected_tariff_variant)

            // The header gets two listeners: a scroll listener bound to the tariff list, and one
            // that tracks expand and collapse.
            layout.findViewById<ExpandableHeaderView>(de.talnolor.common.R.id.header_tariff_filters).let {
                val scrollListener = ExpandableHeaderView.ScrollListener(tariffList)
                it.addOnHeaderStateChangeListener(scrollListener)
                it.addOnHeaderStateChangeListener(HeaderExpandListener())
            }

            // Done only on the first call, because a ViewStub can be inflated once and then leaves
            // the hierarchy.
            headerAdapter.inflateHeader(layout.findViewById<View>(R.id.header_container) as ViewStub)
        } else if (layout.parent != null) {
            (layout.parent as ViewGroup).removeView(layout)
        }

        // Observers below use viewLifecycleOwner, so those from an earlier view are removed with
        // it and are not duplicated when the kept layout is returned again.
        tariffScreenViewModel.tariffs.observe(viewLifecycleOwner) {
            updateTariffList()
        }

        progressBar?.let {
            CoroutineUtils.bindVisibility(it, this, tariffScreenViewModel.loading)
        }

        tariffList?.let {
            CoroutineUtils.bindVisibility(it, this, tariffScreenViewModel.listVisible)
        }

        variantSelectionLayout?.let {
            CoroutineUtils.bindVisibility(it, this, tariffScreenViewModel.variantsVisible)
        }

        swipeRefreshLayout?.let {
            CoroutineUtils.bindRefreshing(it, this, tariffScreenViewModel.swipeRefreshEnabled)
        }

        tariffScreenViewModel.refreshing.observe(viewLifecycleOwner, TariffObserver(VIEW_REFRESHING, this))

        // Pull to refresh reloads through the view model's loader, the same path as the initial
        // load below.
        swipeRefreshLayout?.setOnRefreshListener {
            tariffScreenViewModel.tariffLoader.loadFilterConfig()
        }

        variantSpinner?.onItemSelectedListener = VariantSelectedListener(tariffScreenViewModel)

        // Each view creation starts a load; results arrive through the filterState and tariffs
        // observers.
        tariffLoader.loadFilterConfig()

        tariffScreenViewModel.refreshMenuVisible.observe(viewLifecycleOwner, TariffObserver(REFRESH_VISIBLE, this))
        tariffScreenViewModel.noResultsMessage.observe(viewLifecycleOwner) { message ->
            tariffAdapter?.let {
                it.noResultsMessage = message
                it.updateItems()
            }

            // A toast is shown only when the adapter already has items and the message is
            // non-empty.
            if (tariffAdapter?.hasItems == true && !message.isNullOrEmpty()) {
                CoroutineUtils.showToast(requireContext(), message)
            }
        }

        tariffScreenViewModel.variants.observe(viewLifecycleOwner) { variants ->
            if (variants?.any { it.label == null } == true) {
                val emptyIndex = variants.indexOfFirst { it.label == null }
                val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, variants)
                variantSpinner?.adapter = adapter
                // keep the variant the tariffs were requested with selected, else the reset would clear it
                val variant = (tariffScreenViewModel.tariffLoader as? TariffDetailsViewModel)?.evvoBexParams?.variant
                // For variants [null, x] and a requested variant x, index 1 is selected; for an
                // unknown or null variant the null entry at index 0 is selected.
                val selectedIndex = variants.indexOfFirst { it.label == variant }
                variantSpinner?.setSelection(if (selectedIndex >= 0) selectedIndex else emptyIndex)
            }
        }

        variantSpinner?.let {
            CoroutineUtils.bindVisibility(it, this, tariffScreenViewModel.variantSpinnerVisible)
        }

        layout.findViewById<View>(R.id.text_variant_selection_error)?.let { view ->
            CoroutineUtils.bindVisibility(view, this, tariffScreenViewModel.variantErrorVisible)
        }

        return layout
    }

    override fun onResume() {
        super.onResume()

        Webbug.trackScreen(this.requireActivity(), "tariff-overview")
    }

    internal class VariantSelectedListener(tariffScreenViewModel: TariffViewModelBase) : AdapterView.OnItemSelectedListener {
        private val viewModel = tariffScreenViewModel

        /**
         * Position indexes the view model's variant list, so it relies on the spinner adapter
         * holding that same list.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // null is the absent option
            val selectedVariant = viewModel.variants.value?.get(position)?.label

            val tariffLoader = viewModel.tariffLoader
            // Only TariffDetailsViewModel reacts. The reload happens only when the variant
            // actually changes, so selecting the already requested entry, as the variants observer
            // does after repopulating, does not trigger a second load.
            if (tariffLoader is TariffDetailsViewModel && tariffLoader.evvoBexParams.variant != selectedVariant) {
                tariffLoader.evvoBexParams.variant = selectedVariant
                tariffLoader.loadFilterConfig()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            /* unused */
        }
    }

    /**
     * Sends one tracking event per state change of the filter header, with the new state as
     * parameter.
     */
    internal class HeaderExpandListener : ExpandableHeaderView.OnHeaderStateChangeListener {
        override fun onExpanded() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Param("state", "expanded"))
        }

        override fun onCollapsed() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Param("state", "collapsed"))
        }
    }

    /**
     * Intercepts back presses only while enabled; it starts disabled.
     */
    internal class BackPressCallback(val fragment: TariffFragment, enabled: Boolean) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            // Back navigation closes the whole activity
            fragment.requireActivity().finish()
        }
    }

    /**
     * Codes that select which branch TariffObserver runs.
     */
    companion object {
        private const val VIEW_REFRESHING = 0

        private const val REFRESH_VISIBLE = 1
    }

    /**
     * One observer class serves two LiveData, chosen by viewType: REFRESH_VISIBLE toggles the
     * refresh menu action, VIEW_REFRESHING mirrors the value onto the swipe layout, and any other
     * code does nothing.
     */
    internal class TariffObserver<T>(private val viewType: Int, private val fragment: TariffFragment) : Observer<T> {

        /**
         * Method invoked when the observed data has changed.
         * @param data data that has changed
         */
        override fun onChanged(data: T) {
            if (viewType != VIEW_REFRESHING) {
                if (viewType == REFRESH_VISIBLE) {
                    // A null or false value counts as hidden.
                    val toVisible = data == true
                    val attached = fragment!!.refreshMenuAction != null

                    // The action is created once and added each time the value is true; when false
                    // it is removed but kept for reuse.
                    if (toVisible) {
                        if (!attached) {
                            fragment!!.refreshMenuAction = RefreshMenuAction(0, RefreshTariffRunnable(fragment!!))
                        }

                        fragment!!.addMenuAction(fragment!!.refreshMenuAction!!)
                    } else if (attached) {
                        fragment!!.removeMenuAction(fragment!!.refreshMenuAction!!)
                    }
                }
            } else {
                // The value is cast to a nullable Boolean and then force-unwrapped when applied to
                // the swipe layout.
                val isRefreshing = data as Boolean?

                fragment!!.swipeRefreshLayout?.let {
                    it.isRefreshing = isRefreshing!!
                }
            }
        }
    }
}
