/*
 * Holds a map mode as a kotlinx-serializable record with zoom limits supplied through the Zoomable
 * interface. Every field except id has a default, so a decoded record may carry nothing but its
 * id.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name MapMode replaces the class name in encoded output, and both bounding boxes pass
 * through BoundingBoxSerializer.
 */
@Serializable
@SerialName("MapMode")
data class MapModeSurrogate(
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
    @Serializable(with = BoundingBoxSerializer::class)
    var boundingBox: BoundingBox? = null,
    @Serializable(with = BoundingBoxSerializer::class)
    var boundingBoxMax: BoundingBox? = null,
    var alpha: Int? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null,
) : Zoomable {
    /**
     * Returns true only when id is non-empty, every nullable field is null and both URL lists are
     * empty. The three systemMode flags are not checked, so id "x" with systemModeMap true still
     * returns true.
     */
    fun hasOnlyID(): Boolean = id.isNotEmpty() && nameKey == null && name == null && styleUrl == null && hosts == null && noticeKey == null && notice == null
            && offlineSupport == null && boundingBox == null && boundingBoxMax == null && minZoomlevel == null && maxZoomlevel == null && alpha == null && urls.isEmpty() && retinaUrls.isEmpty()
}
