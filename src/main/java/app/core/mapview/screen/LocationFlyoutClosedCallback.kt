package app.core.mapview.screen

import app.core.mapview.wrapper.LocationSelection
import de.talnolor.map.screen.MapScreen

/**
 * Run when the flyout of a selected location closes: the map moves to the location if the
 * selection still asks for it, once.
 */
class LocationFlyoutClosedCallback(
        private val selection: LocationSelection,
        private val screen: MapScreen,
        private val zoomSelection: LocationSelection
) : () -> Unit {

    override fun invoke() {
        if (zoomSelection.zoomPending) {
            screen.mapViewModel.zoomToLocation(selection.location, selection.zoomParams)
        }
        zoomSelection.zoomPending = false
    }
}
