package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * An area of the map in degrees; an entry carrying only its id refers to a common one.
 */
@Serializable(with = BoundingBoxSerializer::class)
data class BoundingBox(
    var id: String? = null,
    var minLat: Double = 0.0,
    var minLon: Double = 0.0,
    var maxLat: Double = 0.0,
    var maxLon: Double = 0.0
)

/** The surrogate BoundingBoxSerializer decodes; see [BoundingBox]. */
@Serializable
data class BoundingBoxSurrogate(
    var id: String? = null,
    var minLat: Double? = null,
    var minLon: Double? = null,
    var maxLat: Double? = null,
    var maxLon: Double? = null
) {
    fun hasOnlyID(): Boolean = !id.isNullOrEmpty() && minLat == null && minLon == null && maxLat == null && maxLon == null
}
