package app.core.mapview.screen

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider

/** Draws the view model's tile layers over the screen's map. */
class OverlayLayersObserver(private val screen: MapScreen) : MapItemsObserver<TileUrlProvider>() {

    override fun add(item: TileUrlProvider) {
        screen.mapComponent.addLayer(item)
    }

    override fun remove(item: TileUrlProvider) {
        screen.mapComponent.removeLayer(item)
    }
}
