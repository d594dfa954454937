package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * The reachability layer of a map config: the longest travel time it shows, in minutes, the
 * address that calculates the reachable area, and the tile addresses that draw it (normal and for
 * high-density screens).
 */
@Serializable
data class Reachability(
    var maxDuration: Int? = null,
    var calculationUrl: String? = null,
    var url: String? = null,
    var retinaUrl: String? = null
)
