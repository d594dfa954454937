/*
 * Applies an observed GeoRect to the screen's map component, as the maximum bounding box for id 0
 * or the initial box for id 1; other ids throw.
 */
package de.talnolor.map.screen

import androidx.lifecycle.Observer
import de.talnolor.data.GeoRect

internal class MapScreenBoundsObserver(private val id: Int, private val target: Any) : Observer<Any> {

    override fun onChanged(it: Any) {
        val bounds = it as GeoRect
        when (id) {
            0 -> (target as MapScreen).mapComponent.maxBoundingBox = bounds
            1 -> (target as MapScreen).mapComponent.setInitialBoundingBox(bounds)
            else -> throw IllegalStateException()
        }
    }
}
