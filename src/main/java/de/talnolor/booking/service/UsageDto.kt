package de.talnolor.booking.service

import app.booking.serialization.UsageSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A booking's usage (GET /v1/usage/{orderNumber}): its provider, the usage's id and name (e.g. the vehicle's), the provider's state code and the
 * descriptor with the state's details, for the booking of bookingId. UsageSerializer picks the provider's form by "provider".
 */
@Serializable(with = UsageDtoSerializer::class)
abstract class UsageDto {
    abstract val provider: String?
    abstract val bookingId: String?
    abstract val id: String?
    abstract val name: String?
    abstract val state: String?
    abstract val descriptor: UsageDescriptorDto?
}

/** A usage of a provider that has no form of its own; the providers' forms below share its fields. */
@Serializable
open class DefaultUsageDto(
    override val provider: String? = null,
    override val bookingId: String? = null,
    override val id: String? = null,
    override val name: String? = null,
    override val state: String? = null,
    override val descriptor: UsageDescriptorDto? = null
) : UsageDto()

@Serializable
class NextBikeUsageDto : DefaultUsageDto()

@Serializable
class TierUsageDto : DefaultUsageDto()

@Serializable
class TaxiUsageDto : DefaultUsageDto()

/** The details of a usage's state (their form depends on the provider: "type") and its price so far. */
@Serializable
data class UsageDescriptorDto(
    @JvmField val properties: BookingStateResponseProperties? = null,
    @JvmField val usagePrice: UsagePriceDto? = null
)

@Serializable
sealed class BookingStateResponseProperties

/** The taxi provider's state details: a label and a description for the user. */
@Serializable
@SerialName("gefos")
data class GefosStateProperties(
    @JvmField val label: String? = null,
    @JvmField val description: String? = null
) : BookingStateResponseProperties()

/** A price of a usage in the currency's minor unit. */
@Serializable
data class UsagePriceDto(@JvmField val amount: Int? = null, @JvmField val currency: String? = null)

/** The form that UsageSerializer picks for each UsageDto. */
internal object UsageDtoSerializer : KSerializer<UsageDto> by UsageSerializer.INSTANCE

/** The usages of several bookings (POST /v1/usage/bookingIds). */
@Serializable
data class UsageListDto(val usages: List<UsageDto> = emptyList())

@Serializable
data class BookingIdsRequestDto(val includeOperations: Boolean, val bookingIds: List<String>)

/** The id under which an operation on a usage (unlock, end, cancel...) was queued. */
@Serializable
data class OperationIdResponseDto(val operationId: String)

/** A queued operation: NEW while it runs, then ACCEPTED or FAILED with a message. */
@Serializable
data class UsageOperationDto(val id: String? = null, val status: String? = null, val message: String? = null)

/** The operations a usage offers now. */
@Serializable
data class OperationsDto(val operations: List<UsageOperationDto>? = null)
