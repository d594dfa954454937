/*
 * Models a GeoJSON Feature whose geometry and properties may each be null, and converts it to and
 * from a kotlinx.serialization structure through the nested serializer. Decoding reads elements 0
 * and 1 in one of two ways. It either takes them in whatever order the decoder reports, or takes
 * both in index order when the decoder decodes sequentially. It records which elements it read in
 * a bit mask and hands that mask to the mask-taking constructor, which keeps a value only when its
 * bit is set. Encoding writes the empty GeoJson part first, then each element that is non-null or
 * that the format wants written as a default.
 */
package app.geojson;

import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonObject;

import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/**
 * GeoJSON feature with an optional geometry and optional properties.
 */
@kotlinx.serialization.Serializable
public final class Feature extends GeoJson {
    /**
     * Null when the input had no geometry element or the no-argument constructor was used.
     * serialize then leaves it out unless the format encodes defaults.
     */
    public final Geometry geometry;
    /**
     * Kept as a raw JsonObject tree with no typed mapping. It is null under the same conditions as
     * geometry.
     */
    public final JsonObject properties;

    // used by the serializer; seen holds one bit per decoded element
    public Feature(int seen, Geometry geometry, JsonObject properties) {
        // GeoJson(int) stores nothing, so the mask only matters to the checks below.
        super(seen);
        if ((seen & 0) != 0) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 0, FeatureSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit value 1 marks geometry as read. For example, seen = 2 means only properties was
        // present, so geometry becomes null even if a non-null argument was passed.
        if ((seen & 1) != 0) {
            this.geometry = geometry;
        } else {
            this.geometry = null;
        }
        // Bit value 2 marks properties. The sequential path passes 2147483647, which has both bits
        // set, so both arguments are kept.
        if ((seen & 2) != 0) {
            this.properties = properties;
        } else {
            this.properties = null;
        }
    }

    /**
     * Builds a feature with neither member. The null argument selects the
     * GeoJson(DefaultConstructorMarker) overload, which keeps nothing.
     */
    public Feature() {
        super(null);
        this.geometry = null;
        this.properties = null;
    }

    /**
     * Prints absent members as "null", e.g. "Feature(geometry=null, properties=null)" for an empty
     * feature.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("Feature(geometry=");
        builder.append(this.geometry);
        builder.append(", properties=");
        builder.append(this.properties);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Combines as geometryHash * 31 + propertiesHash, with null counting as 0. Two empty features
     * both hash to 0, which agrees with equals.
     */
    public int hashCode() {
        Geometry geometry = this.geometry;
        int result = (geometry != null ? geometry.hashCode() : 0) * 31;
        JsonObject properties = this.properties;
        return result + (properties != null ? properties.hashCode() : 0);
    }

    /**
     * Two features are equal when both members match under Objects.equals, so nulls compare equal
     * to nulls.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Feature) {
                Feature other = (Feature) o;
                if (Objects.equals(this.geometry, other.geometry) && Objects.equals(this.properties, other.properties)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads and writes Feature as a structure with element 0, geometry, and element 1,
     * properties. Both elements may be missing on input.
     */
    public static final class FeatureSerializer implements GeneratedSerializer {
        /**
         * Shared instance used by FeatureCollection's list serializer and by GeoJson's
         * sealed-class serializer.
         */
        public static final FeatureSerializer INSTANCE = new FeatureSerializer();
        /**
         * Filled in by the static block with two optional elements whose indices 0 and 1 match
         * those used in deserialize and serialize.
         */
        public static final SerialDescriptor descriptor;

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            kotlinx.serialization.encoding.CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            Geometry geometry;
            JsonObject properties;
            int seen;
            // Without sequential order, indices are pulled until -1
            // (CompositeDecoder.DECODE_DONE). Any index other than 0 or 1 raises
            // UnknownFieldException.
            if (!beginStructure.decodeSequentially()) {
                properties = null;
                seen = 0;
                geometry = null;
                while (true) {
                    int index = beginStructure.decodeElementIndex(descriptor);
                    if (index == -1) {
                        break;
                    }

                    if (index != 0) {
                        if (index != 1) {
                            throw new kotlinx.serialization.UnknownFieldException(index);
                        }

                        properties = beginStructure.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.json.JsonObjectSerializer.INSTANCE, properties);
                        // Records properties as present, even when the decoded value itself is
                        // null.
                        seen |= 2;
                    } else {
                        // Geometry is decoded through a sealed-class serializer that pairs seven
                        // geometry classes with their serializers by position. A new instance is
                        // built for each geometry element read.
                        geometry = beginStructure.decodeNullableSerializableElement(descriptor, 0,
                                new kotlinx.serialization.SealedClassSerializer<>("de.talnolor.haconmap.api.geojson.Geometry", Reflection.getOrCreateKotlinClass(Geometry.class),
                                new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(PointGeometry.class), Reflection.getOrCreateKotlinClass(MultiPoint.class), Reflection.getOrCreateKotlinClass(LineString.class),
                                Reflection.getOrCreateKotlinClass(MultiLineString.class), Reflection.getOrCreateKotlinClass(PolygonGeometry.class), Reflection.getOrCreateKotlinClass(MultiPolygon.class),
                                Reflection.getOrCreateKotlinClass(GeometryCollection.class)},
                                new KSerializer[]{PointGeometry.PointGeometrySerializer.INSTANCE, MultiPoint.Serializer.INSTANCE,
                                LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE,
                                PolygonGeometry.PolygonGeometrySerializer.INSTANCE, MultiPolygon.Serializer.INSTANCE,
                                GeometryCollection.Serializer.INSTANCE}), geometry);
                        seen |= 1;
                    }
                }
            } else {
                // Sequential mode reads both elements once, in index order, with no presence
                // tracking, so the mask below claims every element.
                geometry = beginStructure.decodeNullableSerializableElement(descriptor, 0,
                        new kotlinx.serialization.SealedClassSerializer<>("de.talnolor.haconmap.api.geojson.Geometry", Reflection.getOrCreateKotlinClass(Geometry.class),
                        new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(PointGeometry.class), Reflection.getOrCreateKotlinClass(MultiPoint.class), Reflection.getOrCreateKotlinClass(LineString.class),
                        Reflection.getOrCreateKotlinClass(MultiLineString.class), Reflection.getOrCreateKotlinClass(PolygonGeometry.class), Reflection.getOrCreateKotlinClass(MultiPolygon.class),
                        Reflection.getOrCreateKotlinClass(GeometryCollection.class)},
                        new KSerializer[]{PointGeometry.PointGeometrySerializer.INSTANCE, MultiPoint.Serializer.INSTANCE,
                        LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE,
                        PolygonGeometry.PolygonGeometrySerializer.INSTANCE, MultiPolygon.Serializer.INSTANCE,
                        GeometryCollection.Serializer.INSTANCE}), (Geometry) null);
                properties = beginStructure.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.json.JsonObjectSerializer.INSTANCE, null);
                seen = 2147483647;
            }

            // The structure is closed before the object is built, so a failure while closing
            // produces no Feature.
            beginStructure.endStructure(descriptor);
            return new Feature(seen, geometry, properties);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Any value that is not a Feature fails here with ClassCastException.
            Feature feature = (Feature) value;
            SerialDescriptor descriptor = getDescriptor();
            kotlinx.serialization.encoding.CompositeEncoder composite = encoder.beginStructure(descriptor);
            // The base part writes nothing, so output starts with element 0.
            GeoJson.write$Self(feature, composite, descriptor);
            // A null geometry is skipped unless shouldEncodeElementDefault for index 0 returns
            // true. In that case the null is written explicitly.
            if (feature.geometry != null || composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeNullableSerializableElement(descriptor, 0,
                        new kotlinx.serialization.SealedClassSerializer<>("de.talnolor.haconmap.api.geojson.Geometry", Reflection.getOrCreateKotlinClass(Geometry.class),
                        new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(PointGeometry.class), Reflection.getOrCreateKotlinClass(MultiPoint.class), Reflection.getOrCreateKotlinClass(LineString.class),
                        Reflection.getOrCreateKotlinClass(MultiLineString.class), Reflection.getOrCreateKotlinClass(PolygonGeometry.class), Reflection.getOrCreateKotlinClass(MultiPolygon.class),
                        Reflection.getOrCreateKotlinClass(GeometryCollection.class)},
                        new KSerializer[]{PointGeometry.PointGeometrySerializer.INSTANCE, MultiPoint.Serializer.INSTANCE,
                        LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE,
                        PolygonGeometry.PolygonGeometrySerializer.INSTANCE, MultiPolygon.Serializer.INSTANCE,
                        GeometryCollection.Serializer.INSTANCE}), feature.geometry);
            }

            // Same rule for properties, using index 1.
            if (feature.properties != null || composite.shouldEncodeElementDefault(descriptor, 1)) {
                composite.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.json.JsonObjectSerializer.INSTANCE, feature.properties);
            }

            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Both child serializers are wrapped as nullable and listed in element order 0 then 1,
            // matching the descriptor.
            return new KSerializer[]{kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(new kotlinx.serialization.SealedClassSerializer<>("de.talnolor.haconmap.api.geojson.Geometry", Reflection.getOrCreateKotlinClass(Geometry.class),
                    new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(PointGeometry.class), Reflection.getOrCreateKotlinClass(MultiPoint.class), Reflection.getOrCreateKotlinClass(LineString.class),
                    Reflection.getOrCreateKotlinClass(MultiLineString.class), Reflection.getOrCreateKotlinClass(PolygonGeometry.class), Reflection.getOrCreateKotlinClass(MultiPolygon.class),
                    Reflection.getOrCreateKotlinClass(GeometryCollection.class)},
                    new KSerializer[]{PointGeometry.PointGeometrySerializer.INSTANCE, MultiPoint.Serializer.INSTANCE,
                    LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE,
                    PolygonGeometry.PolygonGeometrySerializer.INSTANCE, MultiPolygon.Serializer.INSTANCE,
                    GeometryCollection.Serializer.INSTANCE})),
                    kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(kotlinx.serialization.json.JsonObjectSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Feature has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            // Names the structure "Feature" with two elements. The true flag marks each as
            // optional, matching the constructor's null fallback.
            PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("Feature", INSTANCE, 2);
            builder.addElement("geometry", true);
            builder.addElement("properties", true);
            descriptor = builder;
        }
    }
}
