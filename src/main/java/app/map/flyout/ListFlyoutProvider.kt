/*
 * Builds a flyout whose header is a fixed label and whose content is a vertical list of text rows,
 * one per location gathered from every map data state in the view model's store. Both views are
 * built lazily on first request, so the list holds the locations present at that moment and is not
 * rebuilt for this provider afterwards; a tap on a row selects its location through the view
 * model.
 */
package app.map.flyout

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import de.talnolor.android.map.R
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel

/**
 * Flyout listing the locations of the items on the map (their names, in the order the items were
 * added); a tap on one selects it and opens its flyout.
 */
class ListFlyoutProvider(context: Context, private val mapViewModel: MapViewModel) : FlyoutProvider(context) {

    private val padding = context.resources.getDimensionPixelSize(R.dimen.haf_medium)

    private val header: TextView by lazy {
        TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            setText(R.string.haf_map_locations)
        }
    }

    private val list: LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            for (location in locations()) {
                addView(TextView(context).apply {
                    setPadding(padding, padding, padding, padding)
                    text = location.name
                    setOnClickListener { mapViewModel.select(location, true) }
                })
            }
        }
    }

    private fun locations(): List<Location> {
        // A LinkedHashSet drops locations equal to one already seen while keeping first-seen
        // order; states whose map data is null add nothing.
        val locations = LinkedHashSet<Location>()
        for (state in mapViewModel.mapDataStore.mapDataMap.values) {
            state.mapData?.getLocations()?.forEach { locations.add(it.location) }
        }
        return locations.toList()
    }

    override fun getType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.LIST

    override fun getHeaderView(): View = header

    override fun getContentView(): View = list

    override fun getFragment(): Fragment? = null
}
