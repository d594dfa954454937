package de.talnolor.booking.service

import app.booking.serialization.ProviderContactSource
import app.booking.serialization.UsageTimesProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/** A point of a booking (where a ride starts or ends), in degrees. */
@Serializable
data class GeoLocation(@JvmField val lat: Double? = null, @JvmField val lng: Double? = null)

/** Where an operation on a usage is done, e.g. the point where a ride is ended. */
@Serializable
data class MSPOperationParameters(@JvmField val latitude: Double? = null, @JvmField val longitude: Double? = null)

/** An operation on a usage (POST /v1/usage/{orderNumber}/operation): its name, and where it is done. */
@Serializable
class GenericOperationDto(
    @SerialName("name") private val operation: String? = null,
    @JvmField val parameters: MSPOperationParameters? = null
) : OperationDto() {
    /** The form with default arguments: bit 2 of [defaults] leaves the parameters out. */
    constructor(operation: String?, parameters: MSPOperationParameters?, defaults: Int) :
        this(operation, if (defaults and 2 != 0) null else parameters)

    override fun getName(): String? = operation
}

/** An operation on a scooter ride. */
@Serializable
class TierOperationDto(
    @SerialName("name") private val operation: String? = null,
    @JvmField val parameters: MSPOperationParameters? = null
) : OperationDto() {
    override fun getName(): String? = operation
}

/** An operation on a bike rental. */
@Serializable
class NextbikeOperationDto(
    @SerialName("name") private val operation: String? = null,
    @JvmField val parameters: MSPOperationParameters? = null
) : OperationDto() {
    override fun getName(): String? = operation
}

/** What a taxi ride can be booked with. */
@Serializable
enum class Feature { LARGE_VEHICLE, ECO_VEHICLE }

/** A taxi offer request: from where to where, when, for whom, and what the operator gave for it. */
@Serializable
class GefosOfferRequestProperties(
    @JvmField val startLocation: GeoLocation? = null,
    @JvmField val endLocation: GeoLocation? = null,
    @JvmField val startTime: String? = null,
    @JvmField val primaryName: String? = null,
    @JvmField val secondaryName: String? = null,
    @JvmField val primaryContact: String? = null,
    @JvmField val secondaryContact: String? = null,
    @JvmField val message: String? = null,
    @JvmField val headquartersAddress: String? = null,
    @JvmField val features: List<Feature>? = null
) : OfferRequestProperties()

/** A scooter offer request: where the scooter is picked up. */
@Serializable
class TierOfferContext(@JvmField val latitude: Double? = null, @JvmField val longitude: Double? = null) : OfferRequestProperties()

/** A scooter offer: its price range per ride in the currency's minor unit. */
@Serializable
class TierOfferProperties(
    @JvmField val minAmount: Int? = null,
    @JvmField val maxAmount: Int? = null,
    @JvmField val currency: String? = null
) : OfferProperties()

/** A scooter ride's state: the scooter's code and battery level, and when and where the ride began and ended. */
@Serializable
@SerialName("tier")
data class TierBookingStateProperties(
    @JvmField val vehicleCode: String? = null,
    @JvmField val batteryLevel: Double? = null,
    override val startTime: String? = null,
    override val endTime: String? = null,
    override val startLocation: GeoLocation? = null,
    override val endLocation: GeoLocation? = null
) : BookingStateResponseProperties(), UsageTimesProperties

/** A bike rental's state: the bike's number and type, the lock's code, and when and where the rental began and ended. */
@Serializable
@SerialName("nextbike")
data class NextbikeBookingStateProperties(
    @JvmField val bikeNumber: String? = null,
    @JvmField val bikeType: String? = null,
    @JvmField val lockCode: String? = null,
    override val startTime: String? = null,
    override val endTime: String? = null,
    override val startLocation: GeoLocation? = null,
    override val endLocation: GeoLocation? = null
) : BookingStateResponseProperties(), UsageTimesProperties

/** Whom a booked ride is run by: the operator's name and hotline. */
@Serializable
data class ProviderContact(@JvmField val name: String? = null, @JvmField val hotline: String? = null)

/** The provider's details of a booking. */
@Serializable
sealed class BookingProperties

/** A taxi booking's details: the operator that runs the ride. */
@Serializable
@SerialName("gefos")
class GefosBookingProperties(@JvmField val providerContact: ProviderContact? = null) : BookingProperties(), ProviderContactSource {
    override fun getProviderContact(): ProviderContact? = providerContact
}

/** An ordered offer's request properties, in the form their fields show: a scooter's pick-up point or a taxi ride. */
object OfferRequestPropertiesSerializer : JsonContentPolymorphicSerializer<OfferRequestProperties>(OfferRequestProperties::class) {
    override fun selectDeserializer(element: JsonElement) =
        if ("latitude" in element.jsonObject) TierOfferContext.serializer() else GefosOfferRequestProperties.serializer()
}

/** An ordered offer's properties (only scooter offers have any: their price range). */
object OfferPropertiesSerializer : JsonContentPolymorphicSerializer<OfferProperties>(OfferProperties::class) {
    override fun selectDeserializer(element: JsonElement) = TierOfferProperties.serializer()
}
