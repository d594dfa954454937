package de.talnolor.booking.service

import app.booking.serialization.OrderItemSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** An order (GET /v1/order/{orderNumber}): its reference, when it was placed (ISO date and time) and its items. */
@Serializable
data class OrderResponseDto(
    @JvmField val id: String? = null,
    @JvmField val reference: String? = null,
    @JvmField val dateTime: String? = null,
    @JvmField val items: List<OrderItemResponseDto> = emptyList()
)

/**
 * One item of an order: the offer it was ordered from and the provider's booking information.
 * OrderItemSerializer picks the provider's form by the offer's "provider".
 */
@Serializable(with = OrderItemDtoSerializer::class)
abstract class OrderItemResponseDto {
    abstract val offer: OrderItemOfferDto?
    abstract val bookingInformation: BookingInformationDto?
}

/** An order item of a provider that has no form of its own; the providers' forms below share its fields. */
@Serializable
open class DefaultOrderItemResponseDto(
    override val offer: OrderItemOfferDto? = null,
    override val bookingInformation: BookingInformationDto? = null
) : OrderItemResponseDto()

@Serializable
class NextBikeOrderItemResponseDto : DefaultOrderItemResponseDto()

@Serializable
class TierOrderItemResponseDto : DefaultOrderItemResponseDto()

@Serializable
class TaxiOrderItemResponseDto : DefaultOrderItemResponseDto()

/**
 * The offer an order item was made from: its provider and description, what the offer gave (a
 * scooter's price range) and what was asked for (a scooter's pick-up point, a taxi ride).
 */
@Serializable
data class OrderItemOfferDto(
    @JvmField val provider: String? = null,
    @JvmField val description: String? = null,
    @JvmField @Serializable(with = OfferPropertiesSerializer::class) val properties: OfferProperties? = null,
    @JvmField @Serializable(with = OfferRequestPropertiesSerializer::class) val requestProperties: OfferRequestProperties? = null
)

/** The provider's booking number, information text and details for an order item. */
@Serializable
data class BookingInformationDto(
    @JvmField val bookingId: String? = null,
    @JvmField val info: String? = null,
    @JvmField val properties: BookingProperties? = null
)

/** The form that OrderItemSerializer picks for each OrderItemResponseDto. */
internal object OrderItemDtoSerializer : KSerializer<OrderItemResponseDto> by OrderItemSerializer.INSTANCE

/** The order placed (POST /v1/order) for an offer. */
@Serializable
data class OrderRequest(val offerId: String)

/** The number the server gave a placed order. */
@Serializable
data class OrderNumberDto(val orderNumber: String)

@Serializable
data class OrderStatusResponseDto(val status: String? = null)

/** One page of the user's orders (GET /v1/order). */
@Serializable
data class OrdersListResponseDto(val orders: List<OrderResponseDto> = emptyList(), val paging: PagingDto? = null)

/** Where a page stands in a paged list: isLast on its last page. */
@Serializable
data class PagingDto(val isLast: Boolean = false)

/** The order of a paged list by date. */
enum class OrderBy { ASC, DESC }
