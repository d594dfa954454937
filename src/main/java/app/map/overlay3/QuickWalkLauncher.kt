/*
 * Runs a quick walk search from the device's current location to a destination and shows the first
 * result on the map. `run` starts a `LocationFetcher` on the background executor and blocks on a
 * latch. `setLocation` starts a timetable search with the result, and the search callbacks put the
 * first connection on the map or post an error message. Every path counts the latch down. `cancel`
 * on the launcher sets the task's flag, cancels any pending request and releases the waiting
 * thread.
 */
package app.map.overlay3

import android.app.Activity
import app.conn.search.BaseSearchService
import app.core.data.request.search.SearchListener
import app.conn.search.ConnectionRequestParams
import app.conn.search.SearchHandler
import app.data.push.CalendarDate
import app.data.push.ConnectionList
import app.display.BackgroundExecutor
import app.display.LocationFetcher
import app.talnolor.util.AboDatabase
import app.kernel.RequestStatus
import app.location.proxy.LocationSetter
import app.permission.PermissionRationale
import app.permission.PermissionRequestHost
import de.talnolor.android.map.R
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import java.util.concurrent.CountDownLatch

class QuickWalkLauncher(
    val activity: Activity,
    val permissionRequestHandler: PermissionRequestHost,
    val mapViewModel: MapViewModel
) {
    var quickWalkTask: QuickWalkTask? = null

    /**
     * The cancelled flag is set before the latch is released, so callbacks that arrive later skip
     * their work.
     */
    fun cancel() {
        quickWalkTask?.apply {
            cancelled = true
            pendingRequest?.cancelAll()
            latch.countDown()
        }
        quickWalkTask = null
    }

    class QuickWalkTask(
        val activity: Activity,
        permissionRequestHandler: PermissionRequestHost,
        val destination: Location,
        val mapViewModel: MapViewModel
    ) : SearchHandler(), Runnable,
        LocationSetter {
        internal var pendingRequest: BaseSearchService? = null
        /**
         * Written by `cancel` and read from search and location callbacks, which may run on other
         * threads.
         */
        @Volatile
        internal var cancelled = false
        /**
         * A count of 1 means the first `countDown` frees `run`; any later calls have no effect.
         */
        internal val latch = CountDownLatch(1)
        private val permissionRequestHandler: PermissionRequestHost

        override fun onFinish() {
            latch.countDown()
        }

        override fun onResult(requestStatus: RequestStatus) {
            latch.countDown()
            mapViewModel.postMessage(R.string.haf_map_notification_quick_walk_error)
        }

        override fun setLocation(location: Location?, origin: Int) {
            // A null location ends the task with an error message.
            if (location == null) {
                mapViewModel.postMessage(R.string.haf_map_notification_quick_walk_error)
                latch.countDown()
            } else if (!cancelled) {
                val requestParams = ConnectionRequestParams(
                    location,
                    destination,
                    CalendarDate()
                )
                // Marks the timetable request as a quick walk search.
                requestParams.requestVariant = "RQ_QUICK_WALK"
                pendingRequest = AboDatabase.createTimetableProvider(activity, requestParams)
                pendingRequest?.let {
                    it.addListener(this)
                    it.searchNewConnection()
                }
            } else {
                latch.countDown()
            }
        }

        override fun onResult(
            type: SearchListener.RequestType?,
            connections: ConnectionList?
        ) {
            // Acts only when the task is not cancelled, the result is a SEARCH response, and there
            // is at least one connection. Only connection 0 is added to the map.
            if (!cancelled && type == SearchListener.RequestType.SEARCH && connections != null && connections.count > 0) {
                mapViewModel.select(null)
                val conn = connections.getConnection(0)
                val initialFocus = mapViewModel.addConnection(conn)
                // The flyout opens on the first section only when the connection's duration is
                // positive.
                if (conn.duration > 0) {
                    val part = conn.getSection(0)
                    mapViewModel.setConnectionFlyout(conn, part, initialFocus, true, true, true)
                }
            }
            // The latch is released whatever the outcome, so `run` always returns.
            latch.countDown()
        }

        override fun run() {
            val fetcher = LocationFetcher(
                activity,
                permissionRequestHandler,
                PermissionRationale(activity),
                this,
                0
            )
            // Turns off the fetcher's permission error display and resets its granted flag before
            // it starts.
            fetcher.showPermissionError = false
            fetcher.permissionGranted = false
            BackgroundExecutor.EXECUTOR.execute(fetcher)
            try {
                // Blocks the calling thread until a callback or `cancel` counts down. If the
                // thread is interrupted, the pending search is cancelled instead.
                latch.await()
            } catch (ignored: InterruptedException) {
                pendingRequest?.cancelAll()
            }
        }

        init {
            this.permissionRequestHandler = permissionRequestHandler
        }
    }
}
