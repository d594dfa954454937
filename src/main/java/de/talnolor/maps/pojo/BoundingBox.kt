package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * An area of the map in degrees; an entry carrying only its id refers to a common one.
 */
@Serializable(with = BoundingBoxSerializer::class)
data class BoundingBox(
    var id: String? = null,
    var minLatitude: Double = 0.0,
    var minLongitude: Double = 0.0,
    var maxLatitude: Double = 0.0,
    var maxLongitude: Double = 0.0
)

/** The surrogate BoundingBoxSerializer decodes; see [BoundingBox]. */
@Serializable
data class BoundingBoxSurrogate(
    var id: String? = null,
    var minLatitude: Double? = null,
    var minLongitude: Double? = null,
    var maxLatitude: Double? = null,
    var maxLongitude: Double? = null
) {
    fun hasOnlyID(): Boolean = !id.isNullOrEmpty() && minLatitude == null && minLongitude == null && maxLatitude == null && maxLongitude == null
}
