/*
 * Builds and runs the map flyout for one live-map journey. The constructor inflates a header, a
 * stop-info content view and a button bar, fills them from journeyParams.journey and the product
 * icon found for it, and wires the route-details and follow-mode buttons. onResumed selects the
 * journey in liveMapState and schedules a RouteLoadTask for when the map is loaded.
 * ConnectionLoadListener adds a loaded journey to the map only while awaitingConnectionLoad is set
 * and auto-show is on. onClosed undoes this: it cancels routeLoadTask, marks journeyHandle dirty,
 * drops the pending journey and records whether follow mode was running.
 */
package app.map.flyout

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.data.push.Journey
import app.callbacks.DataLoadListener
import app.kernel.RequestStatus
import app.display.TravelTextFormatter
import app.display.ViewUtils
import app.livemap.LiveMapController
import app.livemap.LiveMapIconFactory
import app.map.overlay3.LiveMapManager
import app.map.focus.FocusState
import app.talnolor.util.AboDatabase.postEvent
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView

class LiveMapTrainFlyout(
    context: Context,
    private val mapViewModel: MapViewModel,
    private val mapComponent: MapComponent,
    private val liveMapState: LiveMapManager,
    private val liveMap: LiveMap?,
    @JvmField val journeyParams: NearbyJourneyParams,
    iconFactory: LiveMapIconFactory,
    @JvmField val followModeController: LiveMapController
) : FlyoutProvider(context) {
    private val contentView: View
    private val headerView: View
    private val buttonBarView: View
    /**
     * Gate for ConnectionLoadListener. A loaded journey reaches the map only while this is true,
     * and it is cleared on the first accepted load or on a loading error.
     */
    @JvmField var awaitingConnectionLoad = false
    /**
     * Handle returned by mapViewModel.addJourney. It is marked dirty before being replaced in
     * addJourneyToMap and again when the flyout closes, so an old route handle is never just
     * dropped.
     */
    @JvmField var journeyHandle: FocusState? = null
    private var pendingConnection: Journey? = null
    /**
     * Snapshot taken in onClosed of whether the journey was animating before resetToJourney runs.
     */
    @JvmField var followModeWasActive = false
    /**
     * Cancelled with interruption and set to null in onClosed, so a route load cannot outlive the
     * open flyout through this reference.
     */
    @JvmField var routeLoadTask: AsyncTask<Void, Void, Boolean>? = null
    /**
     * Backs hasContent. updateStopInfo sets it to true only when both a previous and a next stop
     * exist, and it stays false when station infos are disabled, because updateStopInfo returns
     * early.
     */
    private var stopsAvailable = false
    private var flyoutProduct: LiveMapIconFactory.LiveMapIcon? = null
    private var showHimHint = false
    /**
     * Taken from the product and left at 0 when no product is found. FollowModeClickListener
     * passes it to showJourney when follow mode is switched off.
     */
    @JvmField var minZoomLevel = 0

    init {
        stopsAvailable = false
        val product = iconFactory.findProduct(journeyParams.journey)
        if (product != null) {
            flyoutProduct = iconFactory.createIcon(product, journeyParams.journey, false, false)
            // The info hint needs both the product flag and at least one message. For example,
            // drawHimHint true with messageCount 0 keeps the hint hidden.
            showHimHint = product.drawHimHint &&
                    journeyParams.journey.messageCount > 0
            minZoomLevel = product.minZoomlevel
        }
        buttonBarView = View.inflate(context, R.layout.haf_flyout_train_buttonbar, null)
        headerView = View.inflate(context, R.layout.haf_flyout_train_header, null)
        contentView = View.inflate(context, R.layout.haf_flyout_train_content, null)
        val signetView: ProductSignetView? = headerView.findViewById(R.id.view_map_flyout_train_signet)
        signetView?.setProductAndVisibility(journeyParams.journey)
        val nameTextView: TextView? = headerView.findViewById(R.id.text_map_flyout_train_name)
        // The config default is true, so the name stays on one line unless the key is explicitly
        // false, which allows up to two lines.
        if (nameTextView != null && !MainConfig.instance.getBoolean("FLYOUT_HEADER_SINGLELINE", true)) {
            nameTextView.isSingleLine = false
            nameTextView.maxLines = 2
        }
        nameTextView?.text = TravelTextFormatter.buildDirectionLabel(context, journeyParams.journey, true)
        nameTextView?.contentDescription = context.resources.getString(
            R.string.haf_descr_map_livemap_flyout_journey,
            journeyParams.journey.name,
            journeyParams.journey.destination
        )
        // TextUtils.isEmpty treats both null and "" as empty, so a journey without a destination
        // hides the whole name line, including its content description.
        ViewUtils.setVisibleOrGoneSimple(
            nameTextView,
            !TextUtils.isEmpty(journeyParams.journey.destination)
        )
        headerView.findViewById<ImageView>(R.id.image_map_flyout_train_icon)?.let { iv ->
            flyoutProduct?.let { product ->
                if (product.resId != 0) {
                    iv.setImageResource(product.resId)
                } else if (product.bitmap != null) {
                    iv.setImageBitmap(product.bitmap)
                }
            }
        }
        headerView.findViewById<View>(R.id.image_map_flyout_train_him)?.let {
            it.visibility = if (showHimHint) View.VISIBLE else View.GONE
            // The info hint icon opens route details, just like the "more" icon in the button bar.
            it.setOnClickListener(RouteDetailsClickListener())
        }
        val moreImageView: View? = buttonBarView.findViewById(R.id.image_map_flyout_train_more)
        moreImageView?.setOnClickListener(RouteDetailsClickListener())
        // The details button is hidden only when a LiveMap exists and asks for it. A null liveMap
        // leaves the button visible.
        ViewUtils.setVisibleOrGoneSimple(moreImageView, !(liveMap?.hideRouteDetailsButton ?: false))
        val followButton: View? = buttonBarView.findViewById(
            R.id.button_map_flyout_livemap_train_position)
        followButton?.let {
            // Without 3D train following, the position button is hidden and gets no listener.
            if (followModeController.followTrain3D) {
                followButton.setOnClickListener(FollowModeClickListener())
            } else {
                followButton.visibility = View.GONE
            }
        }
        // Runs after all views are inflated, because it reads the content view and the stop rows.
        updateStopInfo()
    }

    /**
     * Returns null whenever liveMap is null or stationInfos is false, so the flyout then has no
     * stop section.
     */
    override fun getContentView() = if (liveMap?.stationInfos ?: false) contentView else null
    override fun getType() = TalnolorDataTypes.FlyoutType.JOURNEY

    override fun getFragment(): Fragment? {
        return null
    }

    override fun getHeaderView() = headerView
    override fun getFooterView() = buttonBarView
    override fun hasContent() = stopsAvailable

    override fun onResumed(owner: LifecycleOwner?) {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        liveMapState.selectedId = liveMapState.journeyId(journeyParams.journey)
        // The task is handed this flyout and is deferred until the map has loaded. It runs again
        // on every resume.
        mapComponent.runWhenMapIsLoaded(RouteLoadTask(this))
    }

    override fun onClosed(animate: Boolean, notify: Boolean) {
        super.onClosed(animate, notify)
        liveMapState.pendingRefresh = false
        liveMapState.requestRefresh()
        if (routeLoadTask != null) {
            routeLoadTask?.cancel(true)
            routeLoadTask = null
        }
        if (journeyHandle != null) {
            journeyHandle?.markDirty()
            journeyHandle = null
        }
        pendingConnection = null
        // Read before resetToJourney so the value reflects follow mode as it was while the flyout
        // was open.
        followModeWasActive = followModeController.isJourneyAnimating()
        followModeController.resetToJourney(journeyParams.journey)
        // The close event is posted only when notify is set, so silent closes still clean up
        // without informing the view model.
        if (notify) {
            postEvent(mapViewModel.nearbyJourneyFlyoutClosed, journeyParams)
        }
    }

    override fun onReset() {
        // Reselects the journey and refreshes the stop rows without starting a new route load.
        liveMapState.selectedId = liveMapState.journeyId(journeyParams.journey)
        updateStopInfo()
    }

    fun isAutoShowRoute() = liveMap?.autoShowRoute ?: false

    fun updateStopInfo() {
        // Same condition as getContentView, which is why the !! below cannot hit a null view.
        if (!(liveMap?.stationInfos ?: false)) {
            return
        }
        val prevStop = journeyParams.journey.previousStop
        val nextStop = journeyParams.journey.nextStop
        val contentView = getContentView()!!
        ViewUtils.setVisibleOrGoneSimple(
            contentView.findViewById(R.id.view_train_flyout_prev_stop_line), prevStop != null
        )
        ViewUtils.setVisibleOrGoneSimple(
            contentView.findViewById(R.id.view_train_flyout_next_stop_line), nextStop != null
        )
        ViewUtils.setVisibleOrGoneSimple(
            contentView.findViewById(R.id.view_train_flyout_divider_line),
            prevStop != null && nextStop != null
        )
        stopsAvailable = prevStop != null && nextStop != null
        prevStop?.let {
            val prevStopName = contentView.findViewById<TextView>(R.id.textview_train_flyout_prev_stop_name)
            prevStopName?.text = it.location.name
            // Additional stops never show a departure time. Otherwise one non-negative time is
            // enough. For example, departureRealTime -1 with departureTime 600 still shows the
            // time, while both negative hide it.
            val showDepTime = !it.isAdditional && (it.departureRealTime >= 0 || it.departureTime >= 0)
            val prevStopDep = contentView.findViewById<TextView>(R.id.textview_train_flyout_prev_stop_dep)
            ViewUtils.setVisibleOrGoneSimple(prevStopDep, showDepTime)
            val prevStopDepTime = contentView.findViewById<StopTimeView>(R.id.textview_train_flyout_prev_stop_time)
            ViewUtils.setVisibleOrGoneSimple(prevStopDepTime, showDepTime)
            prevStopDepTime?.let { time ->
                if (showDepTime) {
                    time.setStop(it, true)
                }
            }
            // The spoken description is built only when all three views exist, and it reuses the
            // text the time view has just rendered.
            if (prevStopName != null && prevStopDep != null && prevStopDepTime != null) {
                prevStopName.contentDescription = context.resources.getString(
                    R.string.haf_descr_map_flyout_previous_stop,
                    prevStopName.text,
                    prevStopDepTime.text
                )
            }
        }
        nextStop?.let {
            val nextStopName = contentView.findViewById<TextView>(R.id.textview_train_flyout_next_stop_name)
            nextStopName?.text = it.location.name
            val showArrTime = !it.isArrivalHidden && (it.arrivalRealTime >= 0 || it.arrivalTime >= 0)
            val nextStopArr = contentView.findViewById<TextView>(R.id.textview_train_flyout_next_stop_arr)
            ViewUtils.setVisibleOrGoneSimple(nextStopArr, showArrTime)
            val nextStopArrTime = contentView.findViewById<StopTimeView>(R.id.textview_train_flyout_next_stop_arr_time)
            ViewUtils.setVisibleOrGoneSimple(nextStopArrTime, showArrTime)
            // setStop is called even when the arrival row is hidden, unlike the previous-stop row,
            // which sets its time only when it is shown.
            nextStopArrTime?.setStop(it, false)
            var showDepTime = !it.isAdditional && (it.departureRealTime >= 0 || it.departureTime >= 0)
            // With the config flag on and the arrival shown, the departure is dropped only when
            // real-time, planned times and time-zone offsets all match. For example, arrival and
            // departure both 600 with equal offsets show just the arrival.
            showDepTime = showDepTime && (!showArrTime || !MainConfig.instance
                .getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false) ||
                    it.arrivalRealTime != it.departureRealTime || it.arrivalTime != it.departureTime || it.arrivalTzOffset != it.departureTzOffset)
            ViewUtils.setVisibleOrGoneSimple(
                contentView.findViewById(R.id.textview_train_flyout_next_stop_dep), showDepTime
            )
            val nextStopDepTime = contentView.findViewById<StopTimeView>(R.id.textview_train_flyout_next_stop_dep_time)
            ViewUtils.setVisibleOrGoneSimple(nextStopDepTime, showDepTime)
            nextStopDepTime?.setStop(it, true)
            // The next-stop description uses the arrival time, not the departure time.
            if (nextStopName != null && nextStopArr != null && nextStopArrTime != null) {
                nextStopName.contentDescription = context.resources.getString(
                    R.string.haf_descr_map_flyout_next_stop,
                    nextStopName.text,
                    nextStopArrTime.text
                )
            }
        }
    }

    /**
     * Marks the previous handle dirty before replacing it with a new one for pendingConnection.
     */
    fun addJourneyToMap() {
        if (journeyHandle != null) {
            journeyHandle?.markDirty()
        }
        journeyHandle = mapViewModel.addJourney(pendingConnection, true)
    }

    /**
     * Toggles follow mode based on the controller's current animation state. Switching off shows
     * the whole journey at minZoomLevel, while switching on focuses the journey. The view's
     * selected state and the posted accessibility message follow the new state.
     */
    private inner class FollowModeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (followModeController.isJourneyAnimating()) {
                followModeController.showJourney(journeyParams.journey, minZoomLevel)
                Webbug.trackEvent("mapflyout-followmode-disabled")
                mapViewModel.postMessage(R.string.haf_descr_map_pursuit_off)
                v.setSelected(false)
            } else {
                followModeController.focusJourney(journeyParams.journey)
                mapViewModel.postMessage(R.string.haf_descr_map_pursuit_on)
                v.setSelected(true)
                Webbug.trackEvent("mapflyout-followmode-enabled")
            }
        }
    }

    /**
     * Shared by the info hint icon and the "more" icon. It posts the journey to
     * journeyDetailsRequests and tracks the press.
     */
    private inner class RouteDetailsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            postEvent(mapViewModel.journeyDetailsRequests, journeyParams.journey)
            Webbug.trackEvent("mapflyout-routedetails-pressed")
        }
    }

    /**
     * Receives the result of loading the journey's connection.
     */
    inner class ConnectionLoadListener : DataLoadListener {
        override fun onLoadingError(status: RequestStatus) {
            awaitingConnectionLoad = false
        }

        override fun onItemLoaded(journey: Journey?) {
            // Loads arriving after the flag was cleared, or while autoShowRoute is off, are
            // ignored.
            if (awaitingConnectionLoad && isAutoShowRoute()) {
                pendingConnection = journey
                addJourneyToMap()
                awaitingConnectionLoad = false
            }
        }
    }
}
