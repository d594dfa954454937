/*
 * Serializes GeoPoint values by converting them to and from GeoPointSurrogate and delegating to
 * the surrogate's serializer. The wire format and descriptor are therefore exactly the
 * surrogate's.
 */
package app.geojson;

import de.talnolor.data.GeoPoint;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class GeoPointSerializer implements KSerializer {
    public static final GeoPointSerializer INSTANCE = new GeoPointSerializer();
    public static final SerialDescriptor descriptor;

    @Override
    public Object deserialize(Decoder decoder)   {
        // Reads the whole surrogate first, then builds the GeoPoint from its latitude and
        // longitude fields.
        GeoPointSurrogate surrogate = decoder.decodeSerializableValue(GeoPointSurrogateSerializer.INSTANCE);
        return new GeoPoint(surrogate.latitude, surrogate.longitude);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        GeoPoint point = (GeoPoint) value;
        encoder.encodeSerializableValue(GeoPointSurrogateSerializer.INSTANCE, new GeoPointSurrogate(point.getLongitude(), point.getLatitude()));
    }

    static {
        // Reuses the surrogate's descriptor so formats see the same shape on reading and writing.
        descriptor = GeoPointSurrogateSerializer.INSTANCE.getDescriptor();
    }
}
