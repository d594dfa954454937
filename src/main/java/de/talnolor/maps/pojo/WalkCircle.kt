package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * A circle drawn around a point, [meterRadius] wide or (when that is 0) [minuteRadius] minutes of
 * walking, labelled with the text resource [textResName], between two zoom levels.
 */
@Serializable
data class WalkCircle(
    var meterRadius: Float = 0f,
    var minuteRadius: Float = 0f,
    var textResName: String? = null,
    var minZoomLevel: Int? = null,
    var maxZoomLevel: Int? = null
)
