/*
 * Holds a tile layer's fields in decodable form. Both areas go through BoundingBoxSerializer, so
 * they too may refer to common boxes by id.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/** The surrogate NetworkHaitiLayerSerializer decodes; see [NetworkHaitiLayer]. */
@Serializable
data class NetworkHaitiLayerSurrogate(
    var enabled: Boolean = false,
    var id: String,
    var url: String? = null,
    var retinaUrl: String? = null,
    var hosts: String? = null,
    var onlyOnline: Boolean = false,
    @Serializable(with = BoundingBoxSerializer::class)
    var boundingBox: BoundingBox? = null,
    @Serializable(with = BoundingBoxSerializer::class)
    var boundingBoxMax: BoundingBox? = null,
    var notice: String? = null,
    var alpha: Int? = null,
    var minZoomlevel: Int? = null,
    var maxZoomlevel: Int? = null
) {
    /**
     * True for an entry that names just a non-empty id. The enabled and onlyOnline fields are not
     * checked, so an entry that sets only those still counts as id-only.
     */
    fun hasOnlyID(): Boolean = id.isNotEmpty() && url == null && retinaUrl == null && hosts == null && boundingBox == null
            && boundingBoxMax == null && notice == null && alpha == null && minZoomlevel == null && maxZoomlevel == null
}
