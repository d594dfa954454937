package app.core.mapview.screen

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.LocationParams

/** Draws the view model's single markers on the screen's map. */
class MapMarkersObserver(private val screen: MapScreen) : MapItemsObserver<LocationParams>() {

    override fun add(item: LocationParams) {
        screen.mapComponent.addMarker(item)
    }

    override fun remove(item: LocationParams) {
        screen.mapComponent.removeMarker(item.location)
    }
}
