/*
 * Chooses the concrete deserializer for an OrderItemResponseDto from the "provider" field nested
 * inside the item's "offer" object. The values nextbike, tier and taxi_deutschland map to their
 * own DTO serializers. Unlike OfferRequestSerializer, an unknown provider, or a missing offer or
 * provider, falls back to DefaultOrderItemResponseDto instead of throwing.
 */
package app.booking.serialization;

import de.talnolor.booking.service.DefaultOrderItemResponseDto;
import de.talnolor.booking.service.NextBikeOrderItemResponseDto;
import de.talnolor.booking.service.OrderItemResponseDto;
import de.talnolor.booking.service.TaxiOrderItemResponseDto;
import de.talnolor.booking.service.TierOrderItemResponseDto;

import kotlinx.serialization.json.JsonElement;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class OrderItemSerializer extends kotlinx.serialization.json.JsonContentPolymorphicSerializer<OrderItemResponseDto> {
    public static final OrderItemSerializer INSTANCE = new OrderItemSerializer();

    public OrderItemSerializer() {
        super(Reflection.getOrCreateKotlinClass(OrderItemResponseDto.class));
    }

    @Override // kotlinx.serialization.json.JsonContentPolymorphicSerializer
    public kotlinx.serialization.DeserializationStrategy selectDeserializer(JsonElement jsonElement) {
        JsonElement providerElement;
        Intrinsics.checkNotNullParameter(jsonElement, "element");
        // The item itself must be a JSON object, or getJsonObject throws. A present "offer" value
        // must also be an object, because it is unwrapped the same way on the next line.
        JsonElement offerElement = (JsonElement) kotlinx.serialization.json.JsonElementKt.getJsonObject(jsonElement).get("offer");
        String provider = null;
        // provider stays null when either "offer" or its "provider" key is absent, which leads to
        // the default serializer.
        if (!(offerElement == null || (providerElement = (JsonElement) kotlinx.serialization.json.JsonElementKt.getJsonObject(offerElement).get("provider")) == null)) {
            provider = kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(providerElement).getContent();
        }
        if (provider != null) {
            int hashCode = provider.hashCode();
            // The hash picks a branch and equals confirms it. A string whose hash matches but
            // whose text differs falls through to the default.
            if (hashCode != -1564254590) {
                if (hashCode != 3559906) {
                    if (hashCode == 1424817492 && provider.equals("nextbike")) {
                        return NextBikeOrderItemResponseDto.Companion.serializer();
                    }
                } else if (provider.equals("tier")) {
                    return TierOrderItemResponseDto.Companion.serializer();
                }
            } else if (provider.equals("taxi_deutschland")) {
                return TaxiOrderItemResponseDto.Companion.serializer();
            }
        }
        // The fallback for null or unrecognised providers, so items from new providers still
        // deserialize, though only as the default type.
        return DefaultOrderItemResponseDto.Companion.serializer();
    }
}
