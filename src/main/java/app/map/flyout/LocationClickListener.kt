package app.map.flyout

import android.view.View
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

/**
 * A tap on a row of the nearby locations list hands the row's location to the list's click
 * callback. The point the row measured its distance from is kept with it.
 */
class LocationClickListener(
    private val holder: LocationListAdapter.LocationViewHolder,
    private val location: Location,
    val geoPoint: GeoPoint?
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.onClick(location)
    }
}
