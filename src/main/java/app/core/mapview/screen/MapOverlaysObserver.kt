package app.core.mapview.screen

import app.data.push.GeoJsonFeature
import de.talnolor.map.screen.MapScreen

/** Draws the view model's geometries on the screen's map. */
class MapOverlaysObserver(private val screen: MapScreen) : MapItemsObserver<GeoJsonFeature>() {

    override fun add(item: GeoJsonFeature) {
        screen.mapComponent.addMapGeometry(item)
    }

    override fun remove(item: GeoJsonFeature) {
        screen.mapComponent.removeMapGeometry(item)
    }
}
