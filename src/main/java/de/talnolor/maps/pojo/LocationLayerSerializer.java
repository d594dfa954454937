/*
 * Converts LocationLayer to and from a LocationLayerSurrogate, so kotlinx.serialization reads and
 * writes the surrogate's shape in place of the layer itself. Decoding first reads a full
 * surrogate. If the surrogate holds only an id and that id is a key in the static common map, the
 * instance stored there is returned rather than a new one. Otherwise a new LocationLayer is built
 * from the surrogate's ten fields. Encoding copies the same ten fields into a surrogate and writes
 * it. The common map starts empty and is reached through getCommon, so id lookups only match once
 * entries have been put into it.
 */
package de.talnolor.maps.pojo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class LocationLayerSerializer implements KSerializer<LocationLayer> {
    public static final LocationLayerSerializer INSTANCE = new LocationLayerSerializer();
    /**
     * Predefined layers keyed by id, shared by every use of INSTANCE; LinkedHashMap keeps entries
     * in insertion order for anyone iterating getCommon().
     */
    private static final Map<String, LocationLayer> common = new LinkedHashMap();
    /**
     * Reusing the surrogate's descriptor means the format sees exactly the schema the surrogate
     * serializer writes and reads.
     */
    private static final SerialDescriptor descriptor = LocationLayerSurrogate.Companion.serializer().getDescriptor();

    private LocationLayerSerializer() {
    }

    public final Map<String, LocationLayer> getCommon() {
        return common;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public LocationLayer deserialize(Decoder decoder) {
        LocationLayerSurrogate surrogate = (LocationLayerSurrogate) decoder.decodeSerializableValue(LocationLayerSurrogate.Companion.serializer());
        // A surrogate carrying only an id refers to a predefined layer
        if (surrogate.hasOnlyID()) {
            Map<String, LocationLayer> map = common;
            // An id that is absent here falls through and yields a new layer built from the
            // surrogate's mostly unset fields; an id mapped to null passes containsKey and then
            // throws at requireNonNull.
            if (map.containsKey(surrogate.getId())) {
                LocationLayer locationLayer = map.get(surrogate.getId());
                Objects.requireNonNull(locationLayer);
                return locationLayer;
            }
        }
        // Reached when the surrogate has more than an id or when the id is not registered; field
        // order must match the LocationLayer constructor.
        return new LocationLayer(surrogate.getHaitiKey(), surrogate.getNameKey(), surrogate.getIconKey(), surrogate.getProductMask(), surrogate.getPoiCategory(), surrogate.getGeoFeature(), surrogate.getId(), surrogate.getFilterAttribute(), surrogate.getMinZoomlevel(), surrogate.getMaxZoomlevel());
    }

    @Override
    public void serialize(Encoder encoder, LocationLayer value) {
        LocationLayerSurrogate surrogate = new LocationLayerSurrogate(value.getHaitiKey(), value.getNameKey(), value.getIconKey(), value.getProductMask(), value.getPoiCategory(), value.getGeoFeature(), value.getId(), value.getFilterAttribute(), value.getMinZoomlevel(), value.getMaxZoomlevel());
        encoder.encodeSerializableValue(LocationLayerSurrogate.Companion.serializer(), surrogate);
    }
}
