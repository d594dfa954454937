/*
 * Receives each new list of events and feeds it to the list adapter. On the first delivery it also
 * creates the map screen, unless maps are disabled, and resets the map view model's selection and
 * zoom. Every delivery swaps the map's events subscription for one that matches the current
 * request.
 */
package app.events

import androidx.lifecycle.Observer
import app.data.push.Station
import app.map.overlay2.MapConfigRegistry
import de.talnolor.map.screen.MapScreen
import de.talnolor.utils.AppUtils

class EventsListObserver<T>(
        private val fragment: EventOverviewFragment,
        private val listAdapter: EventListAdapter
) : Observer<T> {
    override fun onChanged(value: T) {
        // The value is cast without a check and may be null. A null list is passed on to the
        // adapter as it is.
        val list = value as List<Station>?
        //init Map the first time
        if (fragment.mapScreen == null && !AppUtils.isMapDisabled) {
            val activity = fragment.requireActivity()
            val eventMapScreen = EventMapScreen()
            // This falls back to the "default" map config when no valid "events" config is
            // registered.
            val mapConfig = if (!MapConfigRegistry.isValidConfig(activity, "events")) "default" else "events"
            eventMapScreen.arguments = MapScreen.createArguments(mapConfig, viewModelScope = "event_overview")
            fragment.mapScreen = eventMapScreen
            val model = fragment.mapViewModel
            model.clearSelection()
            model.zoomToDefault()
        }

        //Update events-list
        fragment.eventsSubscription?.markDirty()
        fragment.eventsSubscription = null
        val request = fragment.listViewModel.eventsResult.value
        if (request != null) {
            fragment.eventsSubscription = fragment.mapViewModel.setEventsList(request)
        }
        listAdapter.events = list
        listAdapter.refresh() //Refresh event list
    }
}
