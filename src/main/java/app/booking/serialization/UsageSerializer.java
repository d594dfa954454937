/*
 * Chooses the concrete deserializer for a UsageDto from its top-level "provider" field. The values
 * nextbike, tier and taxi_deutschland get their own DTO serializers, and any other or missing
 * provider falls back to DefaultUsageDto. These are the same provider strings that
 * UsageState.fromUsage later checks on the decoded object.
 */
package app.booking.serialization;

import de.talnolor.booking.service.DefaultUsageDto;
import de.talnolor.booking.service.NextBikeUsageDto;
import de.talnolor.booking.service.TaxiUsageDto;
import de.talnolor.booking.service.TierUsageDto;
import de.talnolor.booking.service.UsageDto;

import kotlinx.serialization.json.JsonElement;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class UsageSerializer extends kotlinx.serialization.json.JsonContentPolymorphicSerializer<UsageDto> {
    public static final UsageSerializer INSTANCE = new UsageSerializer();

    public UsageSerializer() {
        super(Reflection.getOrCreateKotlinClass(UsageDto.class));
    }

    @Override // kotlinx.serialization.json.JsonContentPolymorphicSerializer
    public kotlinx.serialization.DeserializationStrategy selectDeserializer(JsonElement jsonElement) {
        Intrinsics.checkNotNullParameter(jsonElement, "element");
        // The element must be a JSON object. The value under "provider", if present, must be a
        // primitive, or getJsonPrimitive throws.
        JsonElement jsonElement2 = (JsonElement) kotlinx.serialization.json.JsonElementKt.getJsonObject(jsonElement).get("provider");
        String f = jsonElement2 != null ? kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(jsonElement2).getContent() : null;
        if (f != null) {
            int hashCode = f.hashCode();
            // The hash narrows the choice and equals confirms it. A mismatch at either step falls
            // through to the default serializer.
            if (hashCode != -1564254590) {
                if (hashCode != 3559906) {
                    if (hashCode == 1424817492 && f.equals("nextbike")) {
                        return NextBikeUsageDto.Companion.serializer();
                    }
                } else if (f.equals("tier")) {
                    return TierUsageDto.Companion.serializer();
                }
            } else if (f.equals("taxi_deutschland")) {
                return TaxiUsageDto.Companion.serializer();
            }
        }
        // Reached for a missing provider or any value other than the three named ones.
        return DefaultUsageDto.Companion.serializer();
    }
}
