/*
 * Wraps an OrderResponseDto and exposes its id, its reference and text drawn from the order's
 * first item. Equality, hashing and toString depend only on the wrapped DTO. getBookingInfo and
 * getOfferDescription both read the item that firstOrNull returns, and each of them gives null
 * when that item or the nested object is absent.
 */
package app.booking.operations;

import de.talnolor.booking.service.BookingInformationDto;
import de.talnolor.booking.service.OrderItemOfferDto;
import de.talnolor.booking.service.OrderItemResponseDto;
import de.talnolor.booking.service.OrderResponseDto;

import app.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class OrderWrapper {
    public final OrderResponseDto orderResponseDto;
    public final String reference;

    public OrderWrapper(OrderResponseDto orderResponseDto2) {
        Intrinsics.checkNotNullParameter(orderResponseDto2, "orderResponseDto");
        this.orderResponseDto = orderResponseDto2;
        // The reference field holds the value the DTO had at construction. getId, by contrast,
        // reads the DTO on every call.
        this.reference = orderResponseDto2.reference;
    }

    /** The id of the wrapped order. */
    public final String getId() {
        return this.orderResponseDto.id;
    }

    public final String getBookingInfo() {
        BookingInformationDto information;
        // Only the item chosen by firstOrNull is consulted; a null item or missing booking information
        // yields null.
        OrderItemResponseDto item = kotlin.collections.CollectionsKt.firstOrNull(this.orderResponseDto.items);
        if (item == null || (information = item.getBookingInformation()) == null) {
            return null;
        }
        return information.info;
    }

    public final String getOfferDescription() {
        OrderItemOfferDto offer;
        // An empty items list makes firstOrNull return null. A first item without an offer also
        // yields null, and no later item is tried.
        OrderItemResponseDto item = kotlin.collections.CollectionsKt.firstOrNull(this.orderResponseDto.items);
        if (item == null || (offer = item.getOffer()) == null) {
            return null;
        }
        return offer.description;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Only the wrapped DTOs are compared. The reference field is not, because it is taken
            // from that same DTO.
            return (obj instanceof OrderWrapper) && Intrinsics.areEqual(this.orderResponseDto, ((OrderWrapper) obj).orderResponseDto);
        }
        return true;
    }

    public int hashCode() {
        OrderResponseDto orderResponseDto2 = this.orderResponseDto;
        if (orderResponseDto2 != null) {
            return orderResponseDto2.hashCode();
        }
        return 0;
    }

    public String toString() {
        // Produces text of the form "Order(orderResponseDto=<dto>)".
        StringBuilder builder = StringUtils.newBuilder("Order(orderResponseDto=");
        builder.append(this.orderResponseDto);
        builder.append(")");
        return builder.toString();
    }
}
