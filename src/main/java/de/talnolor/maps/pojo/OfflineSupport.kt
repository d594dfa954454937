package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Offline tiles of a map mode: the tile package under the app's "tiles" folder.
 */
@Serializable
data class OfflineSupport(
    var basePackage: String? = null
)
