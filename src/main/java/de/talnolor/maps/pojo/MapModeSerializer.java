/*
 * Converts MapMode to and from a MapModeSurrogate, so kotlinx.serialization encodes the
 * surrogate's shape rather than MapMode itself. Decoding reads a surrogate first. When that
 * surrogate holds only an id and the id is a key in the static common map, the stored MapMode
 * instance is returned, so references to one predefined mode resolve to the same object. Any other
 * surrogate becomes a new MapMode built from its eighteen fields. Encoding copies those eighteen
 * fields into a surrogate and writes it. The common map is empty until entries are added through
 * getCommon.
 */
package de.talnolor.maps.pojo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class MapModeSerializer implements KSerializer<MapMode> {
    public static final MapModeSerializer INSTANCE = new MapModeSerializer();
    /**
     * Registry of predefined map modes keyed by id, static and therefore shared by all callers of
     * INSTANCE; insertion order is kept.
     */
    private static final Map<String, MapMode> common = new LinkedHashMap();
    /**
     * The surrogate's descriptor is exposed as this serializer's own, so schema-driven formats see
     * the surrogate's fields.
     */
    private static final SerialDescriptor descriptor = MapModeSurrogate.Companion.serializer().getDescriptor();

    private MapModeSerializer() {
    }

    public final Map<String, MapMode> getCommon() {
        return common;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public MapMode deserialize(Decoder decoder) {
        MapModeSurrogate surrogate = (MapModeSurrogate) decoder.decodeSerializableValue(MapModeSurrogate.Companion.serializer());
        // A surrogate carrying only an id refers to a predefined map mode
        if (surrogate.hasOnlyID()) {
            Map<String, MapMode> map = common;
            // containsKey guards the lookup; a key explicitly mapped to null would pass here and
            // fail at requireNonNull with a NullPointerException.
            if (map.containsKey(surrogate.getId())) {
                MapMode mapMode = map.get(surrogate.getId());
                Objects.requireNonNull(mapMode);
                return mapMode;
            }
        }
        // Fallback for surrogates with extra fields or an unregistered id; the argument order has
        // to follow the MapMode constructor exactly, since many parameters share types.
        return new MapMode(surrogate.getId(), surrogate.getNameKey(), surrogate.getName(), surrogate.getStyleUrl(), surrogate.getUrls(), surrogate.getRetinaUrls(), surrogate.getHosts(), surrogate.getSystemModeMap(), surrogate.getSystemModeSatellite(), surrogate.getSystemModeList(), surrogate.getNoticeKey(), surrogate.getNotice(), surrogate.getOfflineSupport(), surrogate.getBoundingBox(), surrogate.getBoundingBoxMax(), surrogate.getAlpha(), surrogate.getMinZoomlevel(), surrogate.getMaxZoomlevel());
    }

    @Override
    public void serialize(Encoder encoder, MapMode value) {
        MapModeSurrogate surrogate = new MapModeSurrogate(value.getId(), value.getNameKey(), value.getName(), value.getStyleUrl(), value.getUrls(), value.getRetinaUrls(), value.getHosts(), value.getSystemModeMap(), value.getSystemModeSatellite(), value.getSystemModeList(), value.getNoticeKey(), value.getNotice(), value.getOfflineSupport(), value.getBoundingBox(), value.getBoundingBoxMax(), value.getAlpha(), value.getMinZoomlevel(), value.getMaxZoomlevel());
        encoder.encodeSerializableValue(MapModeSurrogate.Companion.serializer(), surrogate);
    }
}
