package app.core.locationsearch

import app.dataflow.callbacks.BundleCallback
import de.talnolor.app.dataflow.FragmentResultManager
import app.locationsearch.LocationSearchConfig
import app.navigation.ScreenNavigation2
import app.screen.LocationSearchFragment
import app.ui.base.ScreenFragment

import de.talnolor.data.Location

import s.c.a.d.t.h

/**
 * A screen's location search: [open] shows the search screen, and the location chosen there comes
 * back under [requestKey] to the [Listener] while the screen lives.
 */
class LocationSearch(
        private val screen: ScreenFragment,
        private val navigation: ScreenNavigation2,
        private val requestKey: String
) {
    interface Listener {
        fun onLocationSelected(location: Location)
    }

    private var listener: Listener? = null

    init {
        FragmentResultManager.INSTANCE.registerListener(requestKey, screen, BundleCallback { _, bundle ->
            val location = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"))
            if (location != null) {
                listener?.onLocationSelected(location)
            }
        })
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun open() {
        val search = LocationSearchFragment()
        with(h) {
            search.setParameters(LocationSearchConfig(), requestKey, null)
        }
        navigation.showView(search, 7)
    }
}
