/*
 * Abstract base for the GeoJSON types that holds no state of its own. serializer() returns a
 * sealed-class serializer over seven geometry classes plus Feature and FeatureCollection. Decoding
 * a GeoJson value therefore picks the subclass serializer registered for the serial name found in
 * the input. The constructors and write$Self do nothing, so subclass serializers can call them
 * uniformly.
 */
package app.geojson;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlin.jvm.internal.Reflection;

/**
 * A GeoJSON object represents a Geometry, Feature, or collection of Features.
 */
@kotlinx.serialization.Serializable
public abstract class GeoJson {
    public GeoJson() {}

    public GeoJson(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

    /**
     * The mask is ignored. Subclasses pass it only to keep one constructor shape.
     */
    public GeoJson(int seen) {}

    public static final KSerializer<GeoJson> serializer() {
        // Builds a new serializer on each call. The class array and the serializer array pair up
        // by position, so both must keep the same length and order.
        return new kotlinx.serialization.SealedClassSerializer<>("de.talnolor.haconmap.api.geojson.GeoJson", Reflection.getOrCreateKotlinClass(GeoJson.class),
                new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(PointGeometry.class), Reflection.getOrCreateKotlinClass(MultiPoint.class), Reflection.getOrCreateKotlinClass(LineString.class),
                Reflection.getOrCreateKotlinClass(MultiLineString.class), Reflection.getOrCreateKotlinClass(PolygonGeometry.class), Reflection.getOrCreateKotlinClass(MultiPolygon.class),
                Reflection.getOrCreateKotlinClass(GeometryCollection.class), Reflection.getOrCreateKotlinClass(Feature.class), Reflection.getOrCreateKotlinClass(FeatureCollection.class)},
                new KSerializer[]{PointGeometry.PointGeometrySerializer.INSTANCE, MultiPoint.Serializer.INSTANCE,
                LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE,
                PolygonGeometry.PolygonGeometrySerializer.INSTANCE, MultiPolygon.Serializer.INSTANCE,
                GeometryCollection.Serializer.INSTANCE, Feature.FeatureSerializer.INSTANCE,
                FeatureCollection.FeatureCollectionSerializer.INSTANCE});
    }

    // the base type has no elements of its own to write
    public static final void write$Self(GeoJson self, kotlinx.serialization.encoding.CompositeEncoder output, SerialDescriptor serialDesc) {
    }
}
