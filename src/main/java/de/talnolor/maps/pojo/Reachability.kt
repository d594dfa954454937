package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/** The reachability layer of a map config: the longest travel time it shows, in minutes. */
@Serializable
data class Reachability(
    var maxDuration: Int? = null
)
