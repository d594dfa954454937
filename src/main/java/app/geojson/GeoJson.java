package app.geojson;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import u.y.c.z;

/**
 * A GeoJSON object represents a Geometry, Feature, or collection of Features.
 */
@v.b.g
public abstract class GeoJson {
    /**
     * The constructors ignore their arguments. The others exist so subclasses can pass null or
     * their seen bits.
     */
    public GeoJson() {}

    public GeoJson(u.y.c.g marker) {}

    public GeoJson(int seen) {}

    public static final KSerializer<GeoJson> serializer() {
        // Polymorphic serializer over all nine subtypes. Both arrays must list the types in the
        // same order, and a new serializer is built on every call.
        return new v.b.f<>("de.talnolor.haconmap.api.geojson.GeoJson", z.a(GeoJson.class),
                new u.c0.b_2[]{z.a(PointGeometry.class), z.a(MultiPoint.class), z.a(LineString.class),
                z.a(MultiLineString.class), z.a(PolygonGeometry.class), z.a(MultiPolygon.class),
                z.a(GeometryCollection.class), z.a(Feature2.class), z.a(FeatureCollection.class)},
                new KSerializer[]{PointGeometry.Serializer.INSTANCE, MultiPoint.Serializer.INSTANCE,
                LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE,
                PolygonGeometry.Serializer.INSTANCE, MultiPolygon.Serializer.INSTANCE,
                GeometryCollection.Serializer.INSTANCE, Feature2.FeatureSerializer.INSTANCE,
                FeatureCollection.FeatureCollectionSerializer.INSTANCE});
    }

    // the base type has no elements of its own to write
    public static final void write$Self(GeoJson self, v.b.o.d output, SerialDescriptor serialDesc) {
    }
}
