/*
 * Converts NetworkHaitiLayer to and from a NetworkHaitiLayerSurrogate for kotlinx.serialization.
 * On decoding, a surrogate holding only an id is looked up in the common map of
 * BaseHaitiLayerSerializer, which this class shares rather than keeping its own. A hit is returned
 * cast to NetworkHaitiLayer. Anything else is built fresh from the surrogate's twelve fields.
 * Encoding copies those twelve fields into a surrogate and writes it.
 */
package de.talnolor.maps.pojo;

import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class NetworkHaitiLayerSerializer implements KSerializer<NetworkHaitiLayer> {
    public static final NetworkHaitiLayerSerializer INSTANCE = new NetworkHaitiLayerSerializer();
    /**
     * Built once from the surrogate serializer and returned unchanged by getDescriptor.
     */
    private static final SerialDescriptor descriptor = NetworkHaitiLayerSurrogate.Companion.serializer().getDescriptor();

    private NetworkHaitiLayerSerializer() {
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public NetworkHaitiLayer deserialize(Decoder decoder) {
        NetworkHaitiLayerSurrogate surrogate = (NetworkHaitiLayerSurrogate) decoder.decodeSerializableValue(NetworkHaitiLayerSurrogate.Companion.serializer());
        // A surrogate carrying only an id refers to a predefined layer
        if (surrogate.hasOnlyID()) {
            // Predefined layers of every BaseHaitiLayer kind live in this one shared registry,
            // keyed by id.
            BaseHaitiLayerSerializer baseHaitiLayerSerializer = BaseHaitiLayerSerializer.INSTANCE;
            if (baseHaitiLayerSerializer.getCommon().containsKey(surrogate.getId())) {
                BaseHaitiLayer baseHaitiLayer = baseHaitiLayerSerializer.getCommon().get(surrogate.getId());
                Objects.requireNonNull(baseHaitiLayer);
                // The cast throws ClassCastException if the id is registered to a BaseHaitiLayer
                // of another subtype.
                return (NetworkHaitiLayer) baseHaitiLayer;
            }
        }
        // Used when the surrogate carries more than an id or the id is not registered.
        return new NetworkHaitiLayer(surrogate.getEnabled(), surrogate.getId(), surrogate.getUrl(), surrogate.getRetinaUrl(), surrogate.getHosts(), surrogate.getOnlyOnline(), surrogate.getBoundingBox(), surrogate.getBoundingBoxMax(), surrogate.getNotice(), surrogate.getAlpha(), surrogate.getMinZoomlevel(), surrogate.getMaxZoomlevel());
    }

    @Override
    public void serialize(Encoder encoder, NetworkHaitiLayer value) {
        NetworkHaitiLayerSurrogate surrogate = new NetworkHaitiLayerSurrogate(value.getEnabled(), value.getId(), value.getUrl(), value.getRetinaUrl(), value.getHosts(), value.getOnlyOnline(), value.getBoundingBox(), value.getBoundingBoxMax(), value.getNotice(), value.getAlpha(), value.getMinZoomlevel(), value.getMaxZoomlevel());
        encoder.encodeSerializableValue(NetworkHaitiLayerSurrogate.Companion.serializer(), surrogate);
    }
}
