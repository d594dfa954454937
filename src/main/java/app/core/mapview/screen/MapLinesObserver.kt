package app.core.mapview.screen

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.MapShape

/** Draws the view model's lines and circles on the screen's map. */
class MapLinesObserver(private val screen: MapScreen) : MapItemsObserver<MapShape>() {

    override fun add(item: MapShape) {
        screen.mapComponent.addShape(item)
    }

    override fun remove(item: MapShape) {
        screen.mapComponent.removeShape(item)
    }
}
