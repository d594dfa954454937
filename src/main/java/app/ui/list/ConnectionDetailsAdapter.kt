/*
 * Builds every row of a connection's detail list once, at construction, and hands out those same
 * view instances by position. buildViews walks the connection's sections in order and adds stop
 * rows, expandable section rows and change lines. Each stop row and change line registers its perl
 * view with progressManager in list order. Stop rows colour their upper and lower line after the
 * neighbouring visible section. Taps on a section's preview map go through SectionMapClickListener
 * to listener, which opens a map for that section.
 */
package app.ui.list

import s.c.a.d.t.h
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import app.config.messages.MessageMappingParser
import app.coroutine.util.CoroutineUtils
import app.data.push.Connection
import app.data.push.Leg2
import app.data.push.Leg
import app.data.push.Section
import app.display.PerlProgressManager
import app.display.ProductIcon
import app.display.ProductLine
import app.display.ViewUtils
import app.talnolor.util.AboDatabase
import app.kernel.RequestStatus
import app.navigation.TalnolorConfig
import app.navigation.MapControl
import app.navigation.ViewNavigator
import app.ui.base.TabletMapKt.getTabletMapActivity
import app.ui.expand.ExpandToggleListener
import app.ui.expand.WalkToggleListener
import de.talnolor.app.MainConfig
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ChangeLineView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.AppUtils

open class ConnectionDetailsAdapter(
    activity: ComponentActivity,
    val stopProvider: MapControl,
    val routeProvider: ViewNavigator,
    connection: Connection
) : ActivityBoundAdapter(
    activity,
    connection
) {
    /**
     * Gets the connection in init before buildViews adds any perl view to it; after the loop it
     * either recalculates ranges or is set to progress 0.
     */
    @JvmField
    val progressManager: PerlProgressManager = PerlProgressManager()
    /**
     * Read once. When true, every section row gets content dividers always, title dividers only
     * when expanded, and no last divider; when false, those modes are left at the ExpandView
     * defaults.
     */
    val dividersEnabled: Boolean =
        activity.resources.getBoolean(R.bool.haf_oldlist_dividers_enabled)
    /**
     * Chooses the last step of buildViews: updateProgressRanges when true, setProgress2(0) when
     * false (the default).
     */
    @JvmField
    val perlRecoloring: Boolean =
        TalnolorConfig.instance.getBoolean("PERL_ENABLE_RECOLORING", false)
    /**
     * Filled once in init and never rebuilt here, so getCount and createViewAt always see the same
     * list.
     */
    @JvmField
    val views: List<View>
    @JvmField
    var sectionProvider: SectionProvider? = null
    @JvmField
    var listener: ActivityBoundAdapter.Listener? = null

    init {
        progressManager.loadItems(connection)
        views = this.buildViews(null)
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * Returns a new empty View bound to no section; the real rows come from createViewAt.
     */
    override fun createView(parent: ViewGroup): View {
        return View(parent.context)
    }

    /**
     * Returns the same prebuilt instance on every call for an index, so a row view is reused,
     * never recreated; index must lie in 0 until getCount.
     */
    override fun createViewAt(index: Int, parent: ViewGroup): View {
        return views[index]
    }

    /**
     * A null list starts a new one; otherwise rows are appended to the given list. A Leg2
     * adds a first stop, its section, a last stop, and a change line when the next part is also a
     * Leg2. A visible Leg adds a first stop unless skipped, its section, and a last stop
     * only when it is the final part. Hidden Legs and other section types add nothing.
     */
    fun buildViews(views: MutableList<View>?): List<View> {
        var views: MutableList<View>? = views
        val neverDivider: ExpandView.DividerMode = ExpandView.DividerMode.NEVER
        val expandedDivider: ExpandView.DividerMode = ExpandView.DividerMode.EXPANDED_ONLY
        val alwaysDivider: ExpandView.DividerMode = ExpandView.DividerMode.ALLWAYS
        if (views == null) {
            views = ArrayList()
        }

        // Example: sections [Leg2 A, Leg2 B] give A's first stop, A's row, A's last stop, a change
        // line (isWalkBetween(0) is true), then B's first stop, row and last stop, seven rows in
        // all.
        for(i in 0 until config.getSectionCount()) {
            val section = config.getSection(i)
            var expandView: ExpandView
            if (section is Leg2) {
                this.addFirstStop(views, section, i)
                expandView = ExpandView(activity)
                if (dividersEnabled) {
                    expandView.setContentDividerMode(alwaysDivider)
                    expandView.setTitleDividerMode(expandedDivider)
                    expandView.setLastDividerMode(neverDivider)
                }

                // The start state is applied by updateExpandState before the content provider is
                // attached.
                expandView.startExpanded = true
                expandView.updateExpandState()
                val provider: ConnectionSectionView = ConnectionSectionView(
                    activity,
                    config,
                    i,
                    progressManager,
                    ProductLineCallback(config, i)
                )
                expandView.contentProvider = provider
                expandView.updateContent()
                val expandListener = PerlExpandListener(provider)
                if (!expandView.expandListeners.contains(expandListener)) {
                    expandView.expandListeners.add(expandListener)
                }
                val numConnections: Int = h.countVisibleStops(
                    section,
                    MainConfig.instance.isHideStopsWithNoTimes(),
                    false,
                    -1
                )
                // With one counted stop or fewer and no expandable content, -1 is passed instead
                // of the expand drawable; any larger count shows the expand icon.
                provider.productLineView.setRightCommandButtonIcon(
                    if (numConnections <= 1 && !provider.productLineView.hasExpandableContent())
                        -1
                    else R.drawable.haf_ic_expand
                )

                // Set to the show label even when no expand icon is shown.
                provider.productLineView.setRightCommandButtonDescription(
                    activity.getString(
                        R.string.haf_descr_stops_show
                    )
                )
                // The toggle switches the button description between these show and hide labels.
                val stopsListener: ExpandToggleListener = ExpandToggleListener(expandView, section)
                stopsListener.showLabel = R.string.haf_descr_stops_show
                stopsListener.hideLabel = R.string.haf_descr_stops_hide
                provider.productLineView.setRightCommandButtonListener(stopsListener)
                expandView.tag = section
                views.add(expandView)
                addLastStop(views, section, i)
                // A change line is added only between two Leg2 sections in a row; its perl view is
                // registered with -1 for both index and offset.
                if (isWalkBetween(i)) {
                    val changeLine: ChangeLineView = ChangeLineView(activity)
                    views.add(changeLine)
                    progressManager.addViewAfter(changeLine.perlView, null, -1, -1)
                }
            } else if (section is Leg && isVisibleSection(section)) {
                val prevSection = if (i != 0) findPreviousSection(i) else null
                // The first stop is left out when an earlier visible section exists and it is not
                // a Leg, is a CHECKIN, or this section is a CHECKOUT. Example: [Leg2, Leg] at i =
                // 1 skips it, since the Leg2 already ended with its own last stop row.
                val isSkipping = i != 0 && prevSection != null && (prevSection !is Leg|| prevSection.type === TalnolorDataTypes.IVGisType.CHECKIN || section.type === TalnolorDataTypes.IVGisType.CHECKOUT)
                if (!isSkipping) {
                    this.addFirstStop(views, section, i)
                }

                expandView = ExpandView(activity)
                if (this.dividersEnabled) {
                    expandView.setContentDividerMode(alwaysDivider)
                    expandView.setTitleDividerMode(expandedDivider)
                    expandView.setLastDividerMode(neverDivider)
                }

                val ivNavigationView = IVNavigationViewProvider(
                    activity,
                    this.stopProvider,
                    this.routeProvider,
                    config,
                    i,
                    progressManager,
                    ProductLineCallback(config, i)
                )
                expandView.contentProvider = ivNavigationView
                expandView.updateContent()
                // A section that is not on time gets no title divider and marks its provider
                // complete.
                if (!section.isOnTime) {
                    expandView.setTitleDividerMode(neverDivider)
                }

                ivNavigationView.complete = !section.isOnTime
                var canExpand = false
                // CHECKIN and CHECKOUT sections get neither an expand button nor a map icon, so
                // canExpand stays false for them.
                if (section.type !== TalnolorDataTypes.IVGisType.CHECKIN && section.type !== TalnolorDataTypes.IVGisType.CHECKOUT) {
                    // Expandable when on time or when the row has expandable content; the walk
                    // toggle starts expanded exactly when the section is on time. Otherwise a walk
                    // shows a map icon that cannot be clicked and has no background.
                    if (section.isOnTime || ivNavigationView.productLineView.hasExpandableContent()) {
                        canExpand = true
                        ivNavigationView.productLineView.setRightCommandButtonIcon(R.drawable.haf_ic_expand)
                        val walkListener = WalkToggleListener(expandView, section, ConnectionLoadCallback())
                        walkListener.initiallyExpanded = section.isOnTime
                        walkListener.showLabel = R.string.haf_descr_walk_show
                        walkListener.hideLabel = R.string.haf_descr_walk_hide
                        ivNavigationView.productLineView.setRightCommandButtonListener(walkListener)
                        ivNavigationView.productLineView.setRightCommandButtonDescription(
                            activity.getString(R.string.haf_descr_walk_show)
                        )
                    } else if (section.isWalk) {
                        ivNavigationView.productLineView.setRightCommandButtonIcon(de.talnolor.android.R.drawable.haf_ic_map)
                        ivNavigationView.productLineView.setRightCommandButtonClickable(false)
                        ivNavigationView.productLineView.setRightCommandButtonBackground(null)
                        ivNavigationView.productLineView.setRightCommandButtonDescription(
                            activity.getString(
                                R.string.haf_descr_map_show
                            )
                        )
                    }
                }

                if (TalnolorConfig.instance
                    .getBoolean("DETAILS_EXPAND_IV_CONNECTION", true)
                ) {
                    // Auto-expands only a one-section connection that can expand and is not yet
                    // expanded; performClick runs the walk toggle just as a tap would, and a null
                    // button does nothing.
                    if (config.getSectionCount() == 1 && canExpand && !expandView.expanded) {
                        ivNavigationView.productLineView.rightActionButton?.performClick()
                    }
                }

                // The row itself ignores taps; only its preview map reacts, through
                // SectionMapClickListener.
                ivNavigationView.productLineView.setClickable(false)
                ivNavigationView.productLineView.setPreviewMapClickListener(
                    SectionMapClickListener(
                        section
                    )
                )
                ivNavigationView.productLineView.setPreviewMapContentDescription(
                    activity.getString(
                        R.string.haf_descr_map_walk_show
                    )
                )
                expandView.tag = section
                views.add(expandView)
                // Only the final section adds a last stop here; for a Leg in the middle, the next
                // section's own first stop marks the end point.
                if (i == config.getSectionCount() - 1) {
                    this.addLastStop(views, section, i)
                }
            }
        }

        // Runs after every section has registered its views, so the ranges cover the whole list.
        if (perlRecoloring) {
            progressManager.updateProgressRanges()
        } else {
            progressManager.setProgress2(0)
        }

        return views
    }

    inner class ConnectionLoadCallback : LoadDataCallback {
        override fun onLoadingError(error: RequestStatus) {}

        override fun onLoadingComplete() {}
    }

    inner class ProductLineCallback(
        val connection: Connection,
        val index: Int
    ) : ProductLineView.PartialSearchListener {
        /** The list the section belongs to (PartialSearchClickListener reads its section provider). */
        val adapter: ConnectionDetailsAdapter
            get() = this@ConnectionDetailsAdapter
    }

    /**
     * Walks back from index - 1 and returns the nearest section that is not a hidden Leg; null
     * when index is 0 or only hidden Legs lie before it. Example: [Leg2, hidden Leg, Leg] with
     * index 2 returns the Leg2.
     */
    fun findPreviousSection(index: Int): Section? {
        for(i in index - 1 downTo 0) {
            val section = config.getSection(i)
            if (section !is Leg || isVisibleSection(section)) {
                return section
            }
        }
        return null
    }

    /**
     * A non-private Leg is always visible; a private one only when SHOW_HIDDEN_FOOTWALKS is set to
     * true (default false).
     */
    fun isVisibleSection(section: Leg): Boolean {
        return !section.isPrivate || TalnolorConfig.instance
            .getBoolean("SHOW_HIDDEN_FOOTWALKS", false)
    }

    /**
     * The bound check comes first, so the last index returns false without reading past the end.
     */
    fun isWalkBetween(index: Int): Boolean {
        return index < config.getSectionCount() - 1 && config.getSection(index) is Leg2 && config.getSection(
            index + 1
        ) is Leg2
    }

    /**
     * Adds a departure stop row for the section. The stop is shown as cancelled only for a Leg2
     * whose problem state is CANCEL. The perl view is registered with offset 0.
     */
    fun addFirstStop(views: MutableList<View>, section: Section, index: Int) {
        val stopView =
            LayoutInflater.from(this.activity).inflate(
                de.talnolor.android.R.layout.haf_view_details_stop,
                null,
                false
            ) as StopLineView
        stopView.minimumHeight =
            this.activity.resources.getDimensionPixelSize(de.talnolor.android.R.dimen.haf_min_conn_line_height)
        stopView.setShowBottomDivider(activity.resources.getBoolean(R.bool.haf_dividers_enabled))
        ViewUtils.setClickableViewBackground(stopView as View?)
        val departureLocation = section.departureStop
        val destinationProduct = ProductLine(activity, section, section.detailStyle)

        val containers = MessageMappingParser.getInstance(this.activity).containers
        val destinationLocationsAdapter = ConnectionListView(
            this.activity,
            containers["ConnectionDetailsLocation"],
            departureLocation, false
        )
        val destinationStopInfo =
            ItemSummaryBuilder(
                activity,
                containers["ConnectionDetailsLocationInfo"],
                departureLocation
            )
        stopView.setStop(
            departureLocation,
            destinationProduct,
            false,
            true,
            false,
            null,
            section is Leg2 && section.problemState === TalnolorDataTypes.ProblemState.CANCEL,
            section is Leg,
            destinationLocationsAdapter,
            null,
            destinationStopInfo
        )
        // The upper line takes the previous visible Leg's colour and style; if this section is a
        // Leg2 directly after another Leg2, it takes the walk colour and style instead; otherwise
        // it is left unset. The lower line always follows this section.
        val previousSection = findPreviousSection(index)
        if (previousSection is Leg) {
            val previousProduct =
                ProductLine.create(activity, previousSection)
            stopView.perlView.setUpperLineColor(previousProduct.lineColor)
            stopView.perlView.setUpperLineStyle(previousProduct.lineStyle)
        } else if (index > 0 && this.isWalkBetween(index - 1)) {
            val productIcon = ProductIcon(
                this.activity, this.activity.resources.getString(
                    R.string.haf_prodkey_walk
                )
            )
            stopView.perlView.setUpperLineColor(productIcon.color)
            stopView.perlView.setUpperLineStyle(CoroutineUtils.walkLineStyle())
        }

        stopView.perlView.setLowerLineStyle(destinationProduct.lineStyle)
        stopView.setTag(departureLocation)
        views.add(stopView)
        this.progressManager.addViewAfter(stopView.perlView, null, index, 0)
    }

    /**
     * Adds an arrival stop row for the section; its perl view is registered with offset -1.
     */
    fun addLastStop(views: MutableList<View>, section: Section, index: Int) {
        val stopView = LayoutInflater.from(this.activity)
            .inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false) as StopLineView
        stopView.minimumHeight =
            this.activity.resources.getDimensionPixelSize(de.talnolor.android.R.dimen.haf_min_conn_line_height)
        // The final section's arrival row has no bottom divider.
        if (index < config.getSectionCount() - 1) {
            stopView.setShowBottomDivider(this.activity.resources.getBoolean(R.bool.haf_dividers_enabled))
        }
        ViewUtils.setClickableViewBackground(stopView)

        val arrivalLocation = section.arrivalStop
        val sourceProduct = ProductLine(
            this.activity, section, section.detailStyle
        )

        val messageMapping = MessageMappingParser.getInstance(this.activity)
        val containerParts = messageMapping.containers
        val locationsAdapter = ConnectionListView(
            this.activity,
            containerParts["ConnectionDetailsLocation"],
            arrivalLocation,
            false
        )
        val arrivalStopInfo = ItemSummaryBuilder(
            this.activity, containerParts["ConnectionDetailsLocationInfo"],
            arrivalLocation
        )
        stopView.setStop(
            arrivalLocation, sourceProduct, true, false, false, null,
            section is Leg2 && section.problemState === TalnolorDataTypes.ProblemState.CANCEL,
            section is Leg,
            locationsAdapter,
            null,
            arrivalStopInfo
        )

        // Stays null when every later section is a hidden Leg or this is the last section; hidden
        // Legs are skipped.
        var nextSection: Section? = null

        // get next visible section
        loop@ for(i in index + 1 until config.getSectionCount()) {
            val section_ = config.getSection(i)
            if (section_ is Leg && !isVisibleSection(section_)) {
                continue@loop
            }
            nextSection = section_
            break
        }

        // The lower line takes the next visible Leg's colour and style, or the walk style when
        // this and the next section are both Leg2; otherwise it is left unset. The upper line
        // always follows this section.
        if (nextSection is Leg) {
            val destinationProduct = ProductLine.create(
                this.activity, nextSection
            )
            stopView.perlView.setLowerLineColor(destinationProduct.lineColor)
            stopView.perlView.setLowerLineStyle(destinationProduct.lineStyle)
        } else if (this.isWalkBetween(index)) {
            val productIcon = ProductIcon(
                this.activity, this.activity.resources
                    .getString(R.string.haf_prodkey_walk)
            )
            stopView.perlView.setLowerLineColor(productIcon.color)
            stopView.perlView.setLowerLineStyle(CoroutineUtils.walkLineStyle())
        }

        stopView.perlView.setUpperLineStyle(sourceProduct.lineStyle)
        stopView.tag = arrivalLocation
        views.add(stopView)
        this.progressManager.addViewAfter(stopView.perlView, null, index, -1)
    }

    /**
     * Does nothing while listener is null; a set listener must be a
     * ConnectionDetailsScreen.LegendAdapterListener for the cast to succeed.
     */
    inner class SectionMapClickListener(val section: Section) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (this@ConnectionDetailsAdapter.listener != null) {
                val cl = this@ConnectionDetailsAdapter.listener as ConnectionDetailsScreen.LegendAdapterListener
                // Phones, and any section that is not a Leg, open a new map screen showing the
                // whole connection. Tablets with a Leg section show that Leg's map data in the
                // tablet map activity.
                if (!AppUtils.isTablet || this.section !is Leg) {
                    val activity = cl.screen.requireActivity()
                    val navigation = cl.screen.viewNavigator
                    val connection = cl.screen.connection
                    val x = cl.screen.title
                    val screen = ConnectionDetailsScreen.createMapScreen(
                        this.section, x
                    )
                    val mapViewModel =
                        MapViewModel.forScreen(activity, screen)
                    // This local config is the map's result of addConnection and hides the
                    // adapter's config inside this block.
                    val config = mapViewModel.addConnection(connection)
                    // When QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS is set, the section is shown
                    // in the connection flyout; otherwise the map just zooms to the section.
                    if (MainConfig.instance
                            .getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)
                    ) {
                        mapViewModel.setConnectionFlyout(
                            connection, this.section, config, false, false, true
                        )
                    } else {
                        mapViewModel.zoom(this.section, false)
                    }

                    (navigation as ScreenNavigation).showView(screen, 7)
                } else {
                    val data = AboDatabase.createMapData(
                        cl.screen.requireContext(), this.section as Leg, null
                    )
                    getTabletMapActivity(cl.screen)
                        .showMapData(data, true)
                }
            }
        }
    }

    interface SectionProvider

}
