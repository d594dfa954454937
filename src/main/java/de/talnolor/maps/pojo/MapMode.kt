package de.talnolor.maps.pojo

import de.talnolor.maps.MapType
import kotlinx.serialization.Serializable

/**
 * One way to show a map: the system map, satellite or list, or tiles from URLs, with its area and
 * zoom range; an entry carrying only its id refers to a common mode (see MapModeSerializer).
 */

data class MapMode(
    var id: String,
    var nameKey: String? = null,
    var name: String? = null,
    var styleUrl: String? = null,
    var urls: List<String> = emptyList(),
    var retinaUrls: List<String> = emptyList(),
    var hosts: String? = null,
    var systemModeMap: Boolean = false,
    var systemModeSatellite: Boolean = false,
    var systemModeList: Boolean = false,
    var noticeKey: String? = null,
    var notice: String? = null,
    var offlineSupport: OfflineSupport? = null,
    var boundingBox: BoundingBox? = null,
    var boundingBoxMax: BoundingBox? = null,
    var alpha: Int? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null
) : Zoomable {
    /** The system map under the mode: satellite, the plain map, or none where the mode brings its own tiles. */
    val mapType: MapType
        get() = when {
            systemModeSatellite -> MapType.SATELLITE
            systemModeMap -> MapType.NORMAL
            else -> MapType.EMPTY
        }
}
