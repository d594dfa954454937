package de.talnolor.maps.pojo

/**
 * A map config entry shown only between two zoom levels (either may be unset).
 */
interface Zoomable {
    var minZoomlevel: Int?
    var maxZoomlevel: Int?

    /** Whether the entry shows at the given zoom level. */
    fun isInZoom(zoom: Float): Boolean {
        val min = minZoomlevel
        val max = maxZoomlevel
        return (min == null || zoom >= min) && (max == null || zoom <= max)
    }
}
