package base.core.location.lookup

import android.content.Context

import app.display.Result
import app.display.TravelTextFormatter
import app.location.request.LocationRepositoryFactory
import app.location.request.LocationRequestParams

import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

/** Tells what lies at a point of the map. Blocks while it asks the location search, so call it off the main thread. */
class ReverseLookupService(private val context: Context) {

    /**
     * The stop or place the location search finds nearest the point, else the point itself as a
     * location of [type], named by its coordinates.
     */
    fun lookup(point: GeoPoint, type: Int): Location {
        val params = LocationRequestParams()
        params.center = point
        params.hasCenter = true
        params.flags = type
        params.count = 1
        params.includeFoot = true
        val result = LocationRepositoryFactory.createRepository(context).search(params)
        val found = (result as? Result.Success<List<Location>>)?.data?.firstOrNull()
        if (found != null) {
            return found
        }
        val location = point.asLocation(type)
        location.name = TravelTextFormatter.formatCoordinates(context, point)
        return location
    }
}
