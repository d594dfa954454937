/*
 * Holds mutable, serializable settings with defaults: two flags, an icon resource name and a list
 * of WalkCircle entries.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable
data class WalkCircleConf(
    var enabled: Boolean = true,
    var showToggleButton: Boolean = true,
    var iconResName: String = "haf_map_walkrange",
    var circles: List<WalkCircle> = emptyList()
)
