/*
 * Shows a list of locations in a RecyclerView, each as a LocationView driven by a fresh
 * LocationViewModelImpl, with every row sharing the adapter's current geoPoint and a click
 * listener built per bind.
 */
package app.map.flyout

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.overview.model.LocationViewModelImpl
import de.talnolor.android.map.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.ui.view.LocationView

class LocationListAdapter(private val context: Context, private val onClick: (Location) -> Unit) :
    RecyclerView.Adapter<LocationListAdapter.LocationViewHolder>() {

    /**
     * Rows are read from this list by position, and its size is the item count.
     */
    var locations: List<Location> = listOf()

    /**
     * Reference point handed to every bound row's click listener and view model; may stay null.
     */
    var geoPoint: GeoPoint? = null

    override fun getItemCount(): Int {
        return locations.size
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val location = locations[position]
        // Read once into a local so the listener and the view model of one row get the same value.
        val geoPoint = geoPoint
        holder.locationView.setOnClickListener(LocationClickListener(holder, location, geoPoint))
        val locationViewModel = LocationViewModelImpl(holder.locationView.context, location, true)
        locationViewModel.geoPoint = geoPoint
        holder.locationView.viewModel = locationViewModel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.haf_nearby_location_item, parent, false) as LocationView

        return LocationViewHolder(view, onClick)
    }

    /**
     * Keeps the inflated LocationView and the click callback passed in at creation.
     */
    class LocationViewHolder(val locationView: LocationView, val onClick: (Location) -> Unit) :
        RecyclerView.ViewHolder(locationView)

}
