/*
 * Keeps the map camera on the device position while `following` is true. A location request with
 * interval 100 feeds fixes to `onLocationFound`, which zooms to each accurate fix using the latest
 * compass bearing stored by `bearingChangeListener`. If fixes stay inaccurate for
 * NOT_ACCURATE_DURATION, following ends. `stopFollowing` is the one teardown path: it cancels the
 * request, removes both compass listeners, resets the bearing mode and animates the route width
 * back. A lifecycle observer registered in `init` stops following on pause and recenters the
 * camera on the next resume.
 */
package de.talnolor.maps.utils

import android.content.Context
import android.hardware.SensorManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.talnolor.util.AboDatabase
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import app.map.params.PositionIcon
import app.navigation.SettingsHolder
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapData
import de.talnolor.positioning.BearingProvider
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest

class FollowCurrentPositionHandler(
    @JvmField val mapViewModel: MapViewModel,
    private val lifecycleOwner: LifecycleOwner,
    @JvmField val context: Context,
    @JvmField val mapData: MapData?,
    private val recenterCamera: () -> Unit,
    @JvmField val followingStateChange: (Boolean) -> Unit
) {

    /**
     * Gates the handler: fixes are ignored while false, and `stopFollowing` does nothing unless it
     * is true, so repeated stops are harmless.
     */
    @JvmField var following = false
    /**
     * Set on pause so that only a resume following a pause recenters the camera; the first resume
     * after creation does not.
     */
    private var wasPaused = false
    /**
     * While true, the next low-accuracy compass report shows one dialog and clears the flag, so
     * the warning appears at most once per request.
     */
    @JvmField var compassAccuracyWarningPending = false
    private var bearing = 0F
    /**
     * Time in milliseconds of the first fix in the current run of inaccurate fixes; null while
     * fixes are accurate.
     */
    @JvmField var notAccurateSince: Long? = null

    /**
     * Width used as the animation target in `stopFollowing`; `routeWidthInFollowMode` is its start
     * value.
     */
    @JvmField val routeWidth = context.resources.getDimension(R.dimen.haf_map_route_width)
    @JvmField val routeWidthInFollowMode =
        context.resources.getDimension(R.dimen.haf_map_route_width_in_follow_mode)
    @JvmField val animationDuration =
        context.resources.getInteger(R.integer.haf_map_animation_duration).toLong()

    @JvmField val compassAccuracyListener = BearingProvider.CompassAccuracyListener { accuracy ->
        if (compassAccuracyWarningPending) {
            // Only NO_CONTACT, UNRELIABLE and LOW trigger the dialog; medium or high accuracy
            // leaves the warning pending.
            if (accuracy == SensorManager.SENSOR_STATUS_NO_CONTACT || accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                with(AlertDialog.Builder(context)) {
                    setMessage(R.string.haf_low_compass_accuracy)
                    setPositiveButton(R.string.haf_ok) { _, _ -> }
                    show()
                }
                compassAccuracyWarningPending = false
            }
        }
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            wasPaused = true
            stopFollowing()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (wasPaused) {
                wasPaused = false
                recenterCamera()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            (lifecycleOwner.lifecycle as LifecycleRegistry).removeObserver(this)
        }
    }


    /**
     * Keeps only the latest bearing and ignores the second argument; the next accurate fix applies
     * it.
     */
    @JvmField val bearingChangeListener = BearingProvider.BearingChangeListener { newBearing, _ ->
        bearing = newBearing
    }

    /**
     * Interval of 100 is set on the request below; every fix goes through `onLocationFound`.
     */
    @JvmField val locationRequest =
        LocationServiceRequest(object : ILocationServiceListener {
            override fun onLocationFound(positioning: GeoPositioning?) {
                // Fixes that arrive after following has stopped are dropped so they cannot move
                // the camera.
                if (positioning == null || !following) return
                // With the default maxAccuracy of 50, a fix with accuracy 30 zooms and resets the
                // timer; a fix with 80 starts the timer, and once a later inaccurate fix arrives
                // 7000 ms or more after the first, following stops.
                if (positioning.accuracy <= maxAccuracy) {
                    notAccurateSince = null
                    mapViewModel.applyZoom(
                        ZoomPositionBuilder()
                            .setBounds(positioning.point)
                            .setBearing(bearing)
                            .setIsAnimated(true)
                            .setZoom(FOLLOW_LOCATION_ZOOM)
                            .setTilt(FOLLOW_LOCATION_TILT)
                    )
                } else if (notAccurateSince == null) {
                    // first time not accurate
                    notAccurateSince = System.currentTimeMillis()
                } else if (System.currentTimeMillis() - notAccurateSince!! >= NOT_ACCURATE_DURATION) {
                    // first inaccurate location was some time ago
                    stopFollowing()
                    // Posted after stopping so the user learns why following ended.
                    mapViewModel.postMessage(R.string.haf_location_not_accurate_enough_for_quick_walk)
                }
            }

            override fun onError(error: ILocationServiceListener.ErrorType) {
                // Only a disconnected service ends following; other errors leave the request
                // running.
                if (error == ILocationServiceListener.ErrorType.SERVICE_DISCONNECTED) {
                    stopFollowing()
                }
            }

            // Timeouts are ignored; following continues.
            override fun onTimeout() {}

        }).setInterval(100)

    init {
        // Registered at construction so pause and resume are handled for the whole lifetime of the
        // handler.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Order matters: the flag is cleared first, so callbacks that run during teardown return
     * early.
     */
    fun stopFollowing() {
        if (following) {
            following = false
            followingStateChange(false)
            recenterCamera()

            // Cancelling the request stops further fixes from reaching the listener.
            LocationServiceFactory.getLocationService(context).cancelRequest(locationRequest)
            // Sets the bearing mode back to REGULAR now that the camera no longer follows.
            AboDatabase.postValueOnUiThread(mapViewModel.bearingMode, BearingUpdateMode.REGULAR)
            BearingProvider.getInstance(context).deregisterListener(bearingChangeListener)
            BearingProvider.getInstance(context).removeAccuracyListener(compassAccuracyListener)
            // `mapData` is optional; without it there is no route width to animate back.
            if (mapData != null) {
                AboDatabase.animateMapData(
                    mapData,
                    routeWidthInFollowMode,
                    routeWidth,
                    animationDuration
                )
            }
            // The setting defaults to true; only then is the position icon reset to
            // `PositionIcon(0, 0)`.
            if (SettingsHolder.instance
                    .getBoolean(SETTING_QUICK_WALK_CUSTOM_POSITION_MARKER, true)
            ) {
                AboDatabase.postValueOnUiThread(mapViewModel.positionIcon, PositionIcon(0, 0))
            }
        }
    }

    companion object {
        private const val FOLLOW_LOCATION_ZOOM = 20F
        private const val FOLLOW_LOCATION_TILT = 90F
        private const val NOT_ACCURATE_DURATION = 7000L
        private const val SETTING_QUICK_WALK_CUSTOM_POSITION_MARKER = "QUICK_WALK_CUSTOM_POSITION_MARKER"
        /**
         * Read once when the class is initialized, with default 50, and compared with
         * `positioning.accuracy` using `<=`.
         */
        val maxAccuracy =
            MainConfig.instance.store.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50)
    }
}
