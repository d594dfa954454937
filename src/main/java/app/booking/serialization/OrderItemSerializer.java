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
        JsonElement jsonElement3;
        Intrinsics.checkNotNullParameter(jsonElement, "element");
        JsonElement jsonElement2 = (JsonElement) kotlinx.serialization.json.JsonElementKt.getJsonObject(jsonElement).get("offer");
        String str2 = null;
        if (!(jsonElement2 == null || (jsonElement3 = (JsonElement) kotlinx.serialization.json.JsonElementKt.getJsonObject(jsonElement2).get("provider")) == null)) {
            str2 = kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(jsonElement3).getContent();
        }
        if (str2 != null) {
            int hashCode = str2.hashCode();
            // Hash and equals must both match; keep each hash paired with its literal when
            // editing.
            if (hashCode != -1564254590) {
                if (hashCode != 3559906) {
                    if (hashCode == 1424817492 && str2.equals("nextbike")) {
                        return NextBikeOrderItemResponseDto.Companion.serializer();
                    }
                } else if (str2.equals("tier")) {
                    return TierOrderItemResponseDto.Companion.serializer();
                }
            } else if (str2.equals("taxi_deutschland")) {
                return TaxiOrderItemResponseDto.Companion.serializer();
            }
        }
        // Unlike offer requests, unknown providers here never throw.
        return DefaultOrderItemResponseDto.Companion.serializer();
    }
}
