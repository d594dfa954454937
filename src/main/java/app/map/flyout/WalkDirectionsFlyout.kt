/*
 * Shows walking directions for a single leg as a map flyout. The header, built lazily, holds the
 * product icon, the destination, travel info and follow-mode buttons; the content is a list of
 * walk instructions, and a recenter button is returned as an extra view. onResumed observes camera
 * events to fade that button in or out, creates the FollowCurrentPositionHandler and, once per
 * open, zooms to the leg's bounds and re-adds the connection if the last close requested it.
 * onClosed clears the overlay and follow-position values, stops following and resets the
 * once-per-open flag. followCurrentPositionHandler is assigned only in onResumed, so the recenter
 * button and onClosed need onResumed to have run first.
 */
package app.map.flyout

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.LayoutInflater
import app.talnolor.util.AboDatabase.postValueOnUiThread
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.navigation.SettingsHolder
import app.data.push.Connection
import app.data.push.Leg
import app.data.push.MasterConnection
import app.display.ProductIcon
import app.display.ViewUtils
import app.core.utils.events.observeEvent
import app.map.focus.FocusState
import de.talnolor.android.map.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.utils.FollowCurrentPositionHandler
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.GeoUtils
import kotlin.math.abs

@SuppressLint("InflateParams")
class WalkDirectionsFlyout(
    context: Context,
    private val originalConnection: Connection,
    @JvmField val ivConSection: Leg,
    @JvmField val mapViewModel: MapViewModel,
    @JvmField val mapComponent: MapComponent,
    private val mapData: FocusState,
    private val showFollowMode: Boolean,
    private val quickWalkFollow: Boolean,
    private val zoomToRoute: Boolean
) : FlyoutProvider(context) {
    private lateinit var followCurrentPositionHandler: FollowCurrentPositionHandler
    /**
     * Makes the zoom and re-add step in onResumed happen once per open. onClosed resets it.
     */
    private var initialZoomDone = false
    /**
     * Set by a close that followed a zoomed open while showFollowMode is on. It is consumed on the
     * next resume only if mapData.mapData is present.
     */
    private var shouldAddConnection = false
    @JvmField var recenterButton: Button? = null
    /**
     * lastZoom and lastCenter are the baseline that camera events are compared with to decide
     * whether the recenter button shows.
     */
    @JvmField var lastZoom = 0f
    @JvmField var lastCenter: GeoPoint? = null

    /**
     * The second argument is twice the header height as a fraction of the flyout parent's height,
     * falling back to screen height. For example, a 200 px header in a 1600 px parent gives 400 /
     * 1600f = 0.25. Being lazy, the value is computed once and cached.
     */
    private val boundsLazy = lazy {
        GeoUtils.calculateBounds(
            ivConSection,
            2 * getWalkHeaderView().measuredHeight / (getFlyoutParent(getWalkHeaderView())?.measuredHeight
                ?: context.resources.displayMetrics.heightPixels).toFloat()
        )
    }

    /**
     * A null zoom leaves the zoom level to the bounds. ZoomCenterTracker receives this flyout as
     * the callback.
     */
    private fun zoomToFullRoute() {
        mapViewModel.applyZoom(
            ZoomPositionBuilder()
                .setZoom(null)
                .setIsAnimated(true)
                .setBounds(*boundsLazy.value)
                .setCallback(ZoomCenterTracker(this))
        )
    }

    private val headerLazy = lazy {
        LayoutInflater.from(context).inflate(R.layout.haf_flyout_walk_directions_header, null).also { view ->
            view.findViewById<ImageView>(R.id.image_product_icon)?.setImageResource(
                ProductIcon(context, ivConSection).drawableResId
            )
            view.findViewById<TextView>(R.id.text_line_name)?.text = context.getString(
                R.string.haf_quick_walk_destination,
                ivConSection.arrivalStop.location?.name
            )
            // The original connection is shown only when getSectionCount() is at most 1; otherwise a
            // connection built from this leg alone is used.
            view.findViewById<ConnectionTravelInfoView>(R.id.connection_travel_infos)?.setConnection(
                (if (originalConnection.getSectionCount() > 1) null
                else originalConnection) ?: MasterConnection(ivConSection), false
            )

            (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.let { sensorManager ->
                val hasSensors =
                    quickWalkFollow &&
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null &&
                    sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null &&
                    SettingsHolder.instance.getBoolean("QUICK_WALK_FOLLOW_MODE_ENABLED", true)
                // The follow buttons appear only when quickWalkFollow is set, both accelerometer
                // and magnetic sensors exist, and the setting (default true) allows it.
                val buttonsLayout = view.findViewById<View>(R.id.walk_directions_follow_mode_buttons_layout)
                buttonsLayout?.let { ViewUtils.setVisibleOrGone(it, hasSensors) }
                buttonsLayout.findViewById<View>(R.id.walk_directions_follow_mode_start_button)?.setOnClickListener(
                    FollowModeClickListener(this, view)
                )
                buttonsLayout.findViewById<View>(R.id.walk_directions_follow_mode_stop_button)?.setOnClickListener(
                    FollowModeStopListener(buttonsLayout, this, view)
                )
            }
        }
    }

    private val contentLazy = lazy {
        LayoutInflater.from(context).inflate(R.layout.haf_flyout_walk_directions_content, null).also { view ->
            view.findViewById<CustomListView>(R.id.list_walk_directions)?.let { listView ->
                listView.setAdapter(WalkSectionAdapter(ivConSection, context))
                // The listener receives both the list and this flyout.
                listView.setOnItemClickListener(QuickWalkInstructionListener(listView, this))
            }
        }
    }

    fun getWalkHeaderView() = headerLazy.value

    override fun getContentView() = contentLazy.value

    override fun getType() = TalnolorDataTypes.FlyoutType.LIST

    override fun getFragment(): Fragment? = null

    override fun getHeaderView() = getWalkHeaderView()
    override fun getFooterView(): View? = null
    override fun hasContent() = true
    override fun supportsCollapse() = false
    override fun hasContentView() = false

    override fun getExtraViews(root: RelativeLayout): Iterable<View> {
        // attachToRoot is false, so the button takes root's layout params but is only returned
        // here, not added.
        val button = (LayoutInflater.from(context).inflate(R.layout.haf_flyout_walk_directions_recenter_button, root, false) as Button).apply {
            setOnClickListener {
                Webbug.trackEvent("map-quickwalk-fullroute-pressed")
                // Stops following and clears the follow-position value before zooming back, so the
                // zoom is not overridden by position tracking.
                followCurrentPositionHandler.stopFollowing()
                postValueOnUiThread(mapViewModel.followPositionEvent, null)
                zoomToFullRoute()
            }
        }
        recenterButton = button

        return listOf(button)
    }

    override fun onResumed(owner: LifecycleOwner) {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED

        // Registered under the class name as key. A move of more than 50 in latitudeE6 or
        // longitudeE6 (for example, 51) or any exact zoom change counts. When lastCenter is null,
        // only a zoom change counts.
        mapViewModel.cameraEvents.observeEvent(this, WalkDirectionsFlyout::class.java.name, Observer {
            // the recenter button is shown once the camera left the last known route view
            val isUserOrBoundsChange =
                it.zoom != lastZoom || lastCenter?.let { center ->
                    abs(it.center.latitudeE6 - center.latitudeE6) > 50
                            || abs(it.center.longitudeE6 - center.longitudeE6) > 50
                } ?: false
            // Fades to fully visible or fully transparent. LoadingAnimatorListener is told which
            // way the fade goes.
            recenterButton?.apply {
                animate()
                    ?.alpha(if (isUserOrBoundsChange) 1f else 0f)
                    ?.setListener(LoadingAnimatorListener(this@WalkDirectionsFlyout, isUserOrBoundsChange))
                    ?.start()
            }
        })

        // Recreated on every resume with the given owner. Its recenter callback zooms to the full
        // route, and its state callback swaps the start and stop buttons.
        followCurrentPositionHandler = FollowCurrentPositionHandler(
            mapViewModel = mapViewModel,
            lifecycleOwner = owner,
            context = context,
            mapData = mapData.mapData,
            recenterCamera = { zoomToFullRoute() },
            followingStateChange = { following ->
                getWalkHeaderView().findViewById<View>(R.id.walk_directions_follow_mode_start_button)?.apply {
                    ViewUtils.setVisibleOrGone(this, !following)
                }
                getWalkHeaderView().findViewById<View>(R.id.walk_directions_follow_mode_stop_button)?.apply {
                    ViewUtils.setVisibleOrGone(this, following)
                }
            })

        if (!initialZoomDone) {
            initialZoomDone = true
            if (zoomToRoute) {
                // Posted to the header so it runs after the header has had a chance to be
                // measured. boundsLazy caches the first heights it reads.
                getWalkHeaderView().post {
                    zoomToFullRoute()
                }
            }
            if (shouldAddConnection && mapData.mapData != null) {
                mapViewModel.addConnection(originalConnection)
            }
        }
    }

    override fun onClosed(animate: Boolean, notify: Boolean) {
        super.onClosed(animate, notify)
        // Both values are cleared through UI-thread posts, so this is safe to call from any
        // thread.
        postValueOnUiThread(mapViewModel.flyoutMapOverlay, null)
        postValueOnUiThread(mapViewModel.followPositionEvent, null)
        recenterButton?.visibility = View.GONE
        // Only a close after a zoomed open marks the map data dirty and schedules the connection
        // to be re-added.
        if (initialZoomDone) {
            if (showFollowMode) {
                mapData.markDirty()
                shouldAddConnection = true
            }
            initialZoomDone = false
        }
        followCurrentPositionHandler.stopFollowing()
    }

    companion object {
        /** The follow mode handler of the flyout (the flyout's listeners start and stop following through it). */
        @JvmStatic
        fun getFollowHandler(flyout: WalkDirectionsFlyout): FollowCurrentPositionHandler = flyout.followCurrentPositionHandler
    }
}
