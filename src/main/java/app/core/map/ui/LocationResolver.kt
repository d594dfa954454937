package app.core.map.ui

import android.content.Context

import app.coroutine.util.CoroutineUtils
import app.display.Result
import app.location.request.LocationRepositoryFactory
import app.location.request.LocationRequestParams

import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.utils.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Finds where a location chosen in the map's search lies: one with coordinates is taken as it is,
 * one without is matched by the location search (its first match), and the current position comes
 * as the device's last known position. The result, null when nothing was found, goes to
 * [onLocationFound] on the main thread.
 */
class LocationResolver(
        private val context: Context,
        private val location: Location,
        private val onLocationFound: (Location?) -> Unit
) : LocationService.LastLocationCallback {

    override fun set(position: GeoPositioning?) {
        val found = position?.point?.asLocation(location.type)
        found?.name = location.name
        deliver(found)
    }

    fun resolve(location: Location) {
        if (location.geoPoint != null) {
            deliver(location)
            return
        }
        CoroutineUtils.scope().launch(Dispatchers.IO) {
            val params = LocationRequestParams()
            params.location = location
            val result = LocationRepositoryFactory.createRepository(context).search(params)
            deliver((result as? Result.Success<List<Location>>)?.data?.firstOrNull())
        }
    }

    private fun deliver(found: Location?) {
        AppUtils.runOnUiThread { onLocationFound(found) }
    }
}
