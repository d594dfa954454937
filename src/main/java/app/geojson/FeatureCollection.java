/*
 * Models a GeoJSON FeatureCollection as a list of Feature objects and serializes it through the
 * nested serializer. Each list entry is handled by Feature.FeatureSerializer. Decoding collects
 * the single element 0 into a list, records its presence in a bit mask and passes both to the
 * mask-taking constructor. That constructor raises a missing-field error when the list was absent.
 * Encoding writes the empty GeoJson part and then the list.
 */
package app.geojson;

import java.util.List;
import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/**
 * GeoJSON object serialized as "FeatureCollection"; its "features" member holds the
 * {@link Feature} objects.
 */
@kotlinx.serialization.Serializable
public final class FeatureCollection extends GeoJson {
    /**
     * Only the public constructor can leave this null, since it accepts any list as given.
     * hashCode and toString both cope with null.
     */
    public final List<Feature> features;

    /**
     * Takes the list as given, with no copy and no null check.
     */
    public FeatureCollection(List<Feature> features) {
        super(null);
        this.features = features;
    }

    // used by the serializer; "features" is required
    public FeatureCollection(int seen, List features) {
        super(seen);
        // Input without "features" leaves seen = 0, so 1 != 0 and throwMissingFieldException
        // raises MissingFieldException naming the absent element.
        if (1 != (seen & 1)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, FeatureCollectionSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.features = features;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("FeatureCollection(features=");
        builder.append(this.features);
        builder.append(")");
        return builder.toString();
    }

    /**
     * A null list hashes to 0. Otherwise List.hashCode folds in each Feature.hashCode in order.
     */
    public int hashCode() {
        List<Feature> features = this.features;
        return features != null ? features.hashCode() : 0;
    }

    /**
     * Lists are compared element by element through Feature.equals, so order matters.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FeatureCollection) {
                FeatureCollection other = (FeatureCollection) o;
                if (Objects.equals(this.features, other.features)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public static final class FeatureCollectionSerializer implements GeneratedSerializer {
        public static final FeatureCollectionSerializer INSTANCE = new FeatureCollectionSerializer();
        public static final SerialDescriptor descriptor;

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            kotlinx.serialization.encoding.CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            // Stays null when the element never arrives, and the constructor's required check then
            // rejects the result.
            List features = null;
            int flags;
            // The same two decoding paths as in Feature. The loop sets bit 1 once features is
            // read. The other path sets all bits, 2147483647, so the required check passes.
            if (!beginStructure.decodeSequentially()) {
                flags = 0;

                while (true) {
                    int index = beginStructure.decodeElementIndex(descriptor);
                    if (index == -1) {
                        break;
                    }

                    if (index != 0) {
                        throw new kotlinx.serialization.UnknownFieldException(index);
                    }

                    // ArrayListSerializer reads an array into an ArrayList and decodes each entry
                    // with FeatureSerializer. A new list serializer is built on each read.
                    features = beginStructure.decodeSerializableElement(descriptor, 0, new kotlinx.serialization.internal.ArrayListSerializer<>(Feature.FeatureSerializer.INSTANCE), features);
                    flags |= 1;
                }
            } else {
                features = (java.util.List) beginStructure.decodeSerializableElement(descriptor, 0, new kotlinx.serialization.internal.ArrayListSerializer<>(Feature.FeatureSerializer.INSTANCE), null);
                flags = 2147483647;
            }

            beginStructure.endStructure(descriptor);
            // Construction performs the required-field check, so a missing list fails only after
            // the structure is closed.
            return new FeatureCollection(flags, features);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Any value that is not a FeatureCollection fails here with ClassCastException.
            FeatureCollection collection = (FeatureCollection) value;
            SerialDescriptor descriptor = getDescriptor();
            kotlinx.serialization.encoding.CompositeEncoder composite = encoder.beginStructure(descriptor);
            GeoJson.write$Self(collection, composite, descriptor);
            // Unlike Feature's optional elements, features is written unconditionally.
            composite.encodeSerializableElement(descriptor, 0, new kotlinx.serialization.internal.ArrayListSerializer<>(Feature.FeatureSerializer.INSTANCE), collection.features);
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The single child is not wrapped as nullable, unlike Feature's children, which
            // matches the required element.
            return new KSerializer[]{new kotlinx.serialization.internal.ArrayListSerializer<>(Feature.FeatureSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("FeatureCollection", INSTANCE, 1);
            // The false flag here, against true for Feature's optional elements, goes with the
            // bit-1 check in the constructor.
            builder.addElement("features", false);
            descriptor = builder;
        }
    }
}
