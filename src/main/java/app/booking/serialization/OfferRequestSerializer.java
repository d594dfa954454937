/*
 * Chooses the concrete deserializer for an OfferRequestDto from the top-level "providerId" field.
 * The values nextbike, tier and taxi_deutschland map to their own DTO serializers. Any other
 * value, or a missing field, throws IllegalArgumentException, so there is no default offer type.
 * The singleton INSTANCE is shared because the selection keeps no state.
 */
package app.booking.serialization;

import de.talnolor.booking.service.NextbikeOfferRequestDto;
import de.talnolor.booking.service.OfferRequestDto;
import de.talnolor.booking.service.TaxiOfferRequestDto;
import de.talnolor.booking.service.TierOfferRequestDto;

import kotlinx.serialization.json.JsonElement;

import app.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class OfferRequestSerializer extends kotlinx.serialization.json.JsonContentPolymorphicSerializer<OfferRequestDto> {
    public static final OfferRequestSerializer INSTANCE = new OfferRequestSerializer();

    public OfferRequestSerializer() {
        super(Reflection.getOrCreateKotlinClass(OfferRequestDto.class));
    }

    @Override // kotlinx.serialization.json.JsonContentPolymorphicSerializer
    public kotlinx.serialization.DeserializationStrategy selectDeserializer(JsonElement jsonElement) {
        String providerId;
        Intrinsics.checkNotNullParameter(jsonElement, "element");
        // getJsonObject throws if the element is not a JSON object, and getJsonPrimitive throws if
        // providerId is an object or array rather than a primitive.
        JsonElement providerIdElement = (JsonElement) kotlinx.serialization.json.JsonElementKt.getJsonObject(jsonElement).get("providerId");
        if (providerIdElement != null) {
            providerId = kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(providerIdElement).getContent();
        } else {
            providerId = null;
        }
        if (providerId != null) {
            // This is a string switch: the hash picks a branch and equals confirms it. A different
            // string with one of these hashes fails equals and ends at the throw.
            int hashCode = providerId.hashCode();
            if (hashCode != -1564254590) {
                if (hashCode != 3559906) {
                    if (hashCode == 1424817492 && providerId.equals("nextbike")) {
                        return NextbikeOfferRequestDto.Companion.serializer();
                    }
                } else if (providerId.equals("tier")) {
                    return TierOfferRequestDto.Companion.serializer();
                }
            } else if (providerId.equals("taxi_deutschland")) {
                return TaxiOfferRequestDto.Companion.serializer();
            }
        }
        // Reached for unknown or missing providers. For providerId "bus", the message ends with
        // "bus".
        throw new IllegalArgumentException(StringUtils.concat("could not deserialize OfferRequestDto for provider ", providerId));
    }
}
