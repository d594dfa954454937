package de.talnolor.map.screen

import androidx.lifecycle.Observer
import de.talnolor.data.GeoRect

/**
 * Hands a map area of the view model to the screen's map: id 0 the area shown at first, id 1 the
 * area it may show at most. An unknown id throws.
 */
internal class MapAreaObserver(private val id: Int, private val screen: MapScreen) : Observer<GeoRect?> {

    override fun onChanged(value: GeoRect?) {
        when (id) {
            0 -> screen.mapComponent.setInitialBoundingBox(value)
            1 -> screen.mapComponent.setMaxBoundingBox(value)
            else -> throw IllegalStateException()
        }
    }
}
