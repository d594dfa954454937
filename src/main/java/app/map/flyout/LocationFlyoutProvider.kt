package app.map.flyout

import android.content.Context
import android.view.View
import app.coroutine.util.CoroutineUtils
import app.talnolor.util.AboDatabase
import app.net.PushManager
import app.display.ViewUtils
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class LocationFlyoutProvider(context: Context, location: Location, @JvmField val mapViewModel: MapViewModel) : FlyoutProvider(context) {

    @JvmField var flyoutView: View? = null
    @JvmField var location: Location = location

    /**
     * Sets the location for this flyout and triggers an update of the view.
     * To refresh the stations details it will request them in the background and update the view afterwards.
     */
    fun setLocation(location: Location) {
        this.location = location

        // The view is redrawn with the data already at hand before any request, so it never waits
        // for the network.
        refresh()

        // Locations already marked up to date are not requested again.
        if (location.isUpToDate()) return

        // Refresh Stations Details
        CoroutineUtils.scope().launch {
            flyoutView?.let { ViewUtils.setVisible(it, true) }
            // The request and the up-to-date flag use the parameter, not the field, so a later
            // setLocation call does not redirect a request already running.
            val status = requestLocationDetails(location)
            if (status) {
                location.setUpToDate(true)
                refresh()
            }
            // Hidden again whether or not the request succeeded.
            flyoutView?.let { ViewUtils.setVisible(it, false) }
        }
    }

    private suspend fun requestLocationDetails(location: Location) = withContext(Dispatchers.Default) {
        // the request takes at least 250 ms
        val waiter = async { delay(250) }

        val ctx = context
        val requestId = PushManager.createSession(ctx)

        val zoomLevel = mapViewModel.zoomLevel.value?.toInt()

        val status = AboDatabase.notifyLocationWithOptions(ctx, location, 1, requestId, null, zoomLevel, true)

        // A 100 ms request still returns after 250 ms; a 400 ms request is not lengthened.
        waiter.await()

        return@withContext status
    }

    /**
     * Called to refresh/update the view of this provider.
     * Supposed to be overridden.
     */
    protected abstract fun refresh()

}
