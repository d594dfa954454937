/*
 * Holds a point geometry made of one GeoPoint and converts it to and from kotlinx.serialization
 * form. The nested serializer reads the "coordinates" element into a local and records in a
 * bitmask which elements it saw. It then passes both to the bitmask constructor, which rejects
 * input that lacks that element. Writing goes the other way: Geometry's own elements first through
 * write$Self, then coordinates. Equality, hashing and toString depend on coordinates alone.
 */
package app.geojson;

import de.talnolor.data.GeoPoint;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class PointGeometry extends Geometry {

    /**
     * The only element this type adds; it is serialized at index 0 under the name "coordinates".
     */
    public final GeoPoint coordinates;

    /**
     * Bit 0 of seen marks that coordinates was decoded, and the whole mask also goes to Geometry
     * for its own elements. With seen = 0, for example a JSON object with no coordinates key, the
     * missing-field exception is raised, citing this serializer's descriptor.
     */
    public PointGeometry(int seen, GeoPoint coordinates) {
        super(seen);
        if ((seen & 1) == 1) {
            this.coordinates = coordinates;
        } else {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, PointGeometrySerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once. Otherwise only another PointGeometry with equal
        // coordinates matches (areEqual treats two nulls as equal), so no Geometry state takes
        // part.
        if (this != other) {
            if (other instanceof PointGeometry) {
                PointGeometry point = (PointGeometry) other;
                if (Intrinsics.areEqual(coordinates, point.coordinates)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        GeoPoint coordinates = this.coordinates;
        // Null coordinates hash to 0, in line with the null-tolerant equals.
        return coordinates != null ? coordinates.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("Point(coordinates=").append(coordinates).append(")").toString();
    }

    public static final class PointGeometrySerializer implements GeneratedSerializer {

        /**
         * One shared instance, which the constructor's missing-field path also uses for its
         * descriptor.
         */
        public static final PointGeometry.PointGeometrySerializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            INSTANCE = new PointGeometry.PointGeometrySerializer();
            // The serial name is "Point" with one element; passing false to addElement marks
            // coordinates as required.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("Point", INSTANCE, 1);
            serialDescriptor.addElement("coordinates", false);
            descriptor = serialDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The child serializer for element 0, listed in the descriptor's element order.
            return new KSerializer[]{GeoPointSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            int seen;
            GeoPoint local = null;
            // Sequential formats hand over elements in order without indices; other formats report
            // an index for each element until the end of the object.
            if (!input.decodeSequentially()) {
                seen = 0;

                int index;
                while (true) {
                    index = input.decodeElementIndex(desc);
                    // -1 is CompositeDecoder.DECODE_DONE, the end of the object.
                    if (index == -1) {
                        break;
                    }

                    // Index 0 is the only element, so any other index fails instead of being
                    // skipped.
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }

                    // The earlier value is passed as the old value, so a repeated coordinates key
                    // is decoded against it; the bit is set on each occurrence.
                    local = input.decodeSerializableElement(desc, 0, GeoPointSerializer.INSTANCE, local);
                    seen |= 1;
                }
            } else {
                // In sequential mode every element counts as present: all bits except the sign bit
                // are set, so the constructor's bit-0 check passes.
                seen = Integer.MAX_VALUE;
                local = (GeoPoint) input.decodeSerializableElement(desc, 0, GeoPointSerializer.INSTANCE, null);
            }

            // endStructure follows the last element read, so the decoder can finish the object.
            input.endStructure(desc);
            return new PointGeometry(seen, local);
        }

        @Override
        public void serialize(Encoder encoder, Object object) {
            PointGeometry value = (PointGeometry) object;
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Geometry's own elements are written first, then coordinates at index 0.
            Geometry.write$Self(value, output, desc);
            output.encodeSerializableElement(desc, 0, GeoPointSerializer.INSTANCE, value.coordinates);
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The type has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

    }
}
