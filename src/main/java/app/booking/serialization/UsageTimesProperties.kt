package app.booking.serialization

import de.talnolor.booking.service.GeoLocation

/** The state of a usage that knows when and where it began and ended (times in ISO form). */
interface UsageTimesProperties {
    val startTime: String?
    val endTime: String?
    val startLocation: GeoLocation?
    val endLocation: GeoLocation?
}
