package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Offline tiles of a map mode: the tile package under the app's "tiles" folder, and the zoom levels
 * it has tiles for (null: no limit).
 */
@Serializable
data class OfflineSupport(
    var basePackage: String? = null,
    var minZoomlevel: Int? = null,
    var maxZoomlevel: Int? = null
)
