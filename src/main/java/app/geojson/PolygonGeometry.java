/*
 * Holds a polygon geometry as a list of rings, each ring a list of GeoPoints, and converts it to
 * and from kotlinx.serialization form. The nested serializer reads the one "coordinates" element
 * through a nested list serializer and tracks in a bitmask whether it appeared. The bitmask
 * constructor fails when it did not. Serializing writes Geometry's elements through write$Self and
 * then the ring list. Equality and hashing follow the nested lists element by element.
 */
package app.geojson;

import de.talnolor.data.GeoPoint;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class PolygonGeometry extends Geometry {

    /**
     * The outer list holds one entry per ring. GeoJsonOverlay closes each ring when drawing it and
     * skips any ring with fewer than four points.
     */
    public final List<List<GeoPoint>> coordinates;

    /**
     * Bit 0 of seen means coordinates was present, and the full mask is passed on to Geometry. For
     * example, a JSON object with only a type key gives seen = 0, and the missing-field exception
     * is thrown against this serializer's descriptor.
     */
    public PolygonGeometry(int seen, List coordinates) {
        super(seen);
        if ((seen & 1) == 1) {
            this.coordinates = coordinates;
        } else {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, PolygonGeometrySerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PolygonGeometry) {
                PolygonGeometry polygon = (PolygonGeometry) other;
                // List equality compares in order, so two polygons match only when they have the
                // same rings in the same order with equal points; a ring that is reversed or
                // starts at another point counts as different.
                if (Intrinsics.areEqual(coordinates, polygon.coordinates)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<List<GeoPoint>> coordinates = this.coordinates;
        // Null coordinates hash to 0, in line with areEqual treating two nulls as equal.
        return coordinates != null ? coordinates.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("Polygon(coordinates=").append(coordinates).append(")").toString();
    }

    public static final class PolygonGeometrySerializer implements GeneratedSerializer {

        public static final PolygonGeometry.PolygonGeometrySerializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            INSTANCE = new PolygonGeometry.PolygonGeometrySerializer();
            // The serial name is "Polygon" with one required element.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("Polygon", INSTANCE, 1);
            serialDescriptor.addElement("coordinates", false);
            descriptor = serialDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The two nested ArrayListSerializers mirror List<List<GeoPoint>>: the outer one is
            // for rings, the inner one for the points of one ring.
            return new KSerializer[]{new ArrayListSerializer<>(new ArrayListSerializer<>(GeoPointSerializer.INSTANCE))};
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
            List local = null;
            // Sequential formats give the element without an index; the other branch loops over
            // indices until DECODE_DONE (-1).
            if (!input.decodeSequentially()) {
                seen = 0;

                int index;
                while (true) {
                    index = input.decodeElementIndex(desc);
                    if (index == -1) {
                        break;
                    }

                    // Only index 0 is defined; any other index throws rather than being skipped.
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }

                    // A new nested serializer is built for each occurrence. Passing local as the
                    // old value lets a repeated key be decoded against the list read earlier.
                    local = input.decodeSerializableElement(desc, 0, new ArrayListSerializer<>(new ArrayListSerializer<>(GeoPointSerializer.INSTANCE)), local);
                    seen |= 1;
                }
            } else {
                // Sequential mode assumes every element is present, so the mask is set to all
                // non-sign bits.
                seen = Integer.MAX_VALUE;
                local = (java.util.List) input.decodeSerializableElement(desc, 0, new ArrayListSerializer<>(new ArrayListSerializer<>(GeoPointSerializer.INSTANCE)), null);
            }

            input.endStructure(desc);
            return new PolygonGeometry(seen, local);
        }

        @Override
        public void serialize(Encoder encoder, Object object) {
            PolygonGeometry value = (PolygonGeometry) object;
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            Geometry.write$Self(value, output, desc);
            // The same nested serializer shape as childSerializers, so encoding and decoding agree
            // on the layout.
            output.encodeSerializableElement(desc, 0, new ArrayListSerializer<>(new ArrayListSerializer<>(GeoPointSerializer.INSTANCE)), value.coordinates);
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

    }
}
