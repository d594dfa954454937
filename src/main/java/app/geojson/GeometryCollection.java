/*
 * Represents a collection of nested geometries together with its kotlinx.serialization serializer.
 * The single element, geometries, is a list whose entries are read and written through a
 * sealed-class serializer over Geometry. That serializer picks each entry's subclass serializer
 * from its runtime class when writing and from its serial name when reading. GeometryCollection is
 * itself one of the subclasses, so collections can nest to any depth. Decoding fills a local list
 * and a presence bitmask, then calls the bitmask constructor, which throws if geometries never
 * appeared.
 */
package app.geojson;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@kotlinx.serialization.Serializable
public final class GeometryCollection extends Geometry {

	/**
	 * Entries may be of any Geometry subclass listed in the sealed serializer, including further
	 * GeometryCollections.
	 */
	public final List<Geometry> geometries;

	/**
	 * checkSeen is evaluated as the super argument, so a missing geometries element throws before
	 * the superclass constructor runs; the same bitmask is then passed on to it.
	 */
	public GeometryCollection(int seen, List<Geometry> geometries) {
		super(checkSeen(seen));
		this.geometries = geometries;
	}

	// the geometries field is required when decoding
	private static int checkSeen(int seen) {
		// Bit 0 stands for geometries: a seen value of 0 fails, while 1, or Integer.MAX_VALUE from
		// sequential decoding, passes.
		if (1 != (seen & 1)) {
			kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, Serializer.INSTANCE.getDescriptor());
			throw null;
		}
		return seen;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof GeometryCollection)) return false;
		GeometryCollection it = (GeometryCollection) other;
		// areEqual treats two null lists as equal, matching hashCode returning 0 for null. List
		// equality in turn relies on each Geometry's own equals.
		return kotlin.jvm.internal.Intrinsics.areEqual(this.geometries, it.geometries);
	}

	@Override
	public int hashCode() {
		List<Geometry> geometries1 = this.geometries;
		return geometries1 != null ? geometries1.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "GeometryCollection(geometries=" + this.geometries + ")";
	}

	public static final class Serializer implements GeneratedSerializer {

		public static final GeometryCollection.Serializer INSTANCE;
		public static final SerialDescriptor descriptor;

		@Override
		public KSerializer<?>[] childSerializers() {
			// The subclass classes and their serializers are paired by position, so both arrays
			// must keep the same length and order; passing INSTANCE for GeometryCollection is what
			// allows recursion. The same sealed serializer is built again in serialize and in both
			// decode branches, so a new Geometry subclass must be added in all four places.
			return new KSerializer[]{new kotlinx.serialization.internal.ArrayListSerializer<>(new kotlinx.serialization.SealedClassSerializer<>("de.talnolor.haconmap.api.geojson.Geometry", Reflection.getOrCreateKotlinClass(Geometry.class), new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(PointGeometry.class), Reflection.getOrCreateKotlinClass(MultiPoint.class), Reflection.getOrCreateKotlinClass(LineString.class), Reflection.getOrCreateKotlinClass(MultiLineString.class), Reflection.getOrCreateKotlinClass(PolygonGeometry.class), Reflection.getOrCreateKotlinClass(MultiPolygon.class), Reflection.getOrCreateKotlinClass(GeometryCollection.class)}, new KSerializer[]{PointGeometry.PointGeometrySerializer.INSTANCE, MultiPoint.Serializer.INSTANCE, LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE, PolygonGeometry.PolygonGeometrySerializer.INSTANCE, MultiPolygon.Serializer.INSTANCE, INSTANCE}))};
		}

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}

		@Override
		public void serialize(Encoder encoder, Object o) {
			GeometryCollection value = (GeometryCollection) o;
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(encoder, "encoder");
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
			SerialDescriptor serialDesc = GeometryCollection.Serializer.descriptor;
			kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDesc);
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "self");
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(output, "output");
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
			// writeSelf is called first so the superclass gets its turn on the open output before
			// the list at index 0.
			Geometry.writeSelf(value, output, serialDesc);
			output.encodeSerializableElement(serialDesc, 0, new kotlinx.serialization.internal.ArrayListSerializer<>(new kotlinx.serialization.SealedClassSerializer<>("de.talnolor.haconmap.api.geojson.Geometry", Reflection.getOrCreateKotlinClass(Geometry.class), new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(PointGeometry.class), Reflection.getOrCreateKotlinClass(MultiPoint.class), Reflection.getOrCreateKotlinClass(LineString.class), Reflection.getOrCreateKotlinClass(MultiLineString.class), Reflection.getOrCreateKotlinClass(PolygonGeometry.class), Reflection.getOrCreateKotlinClass(MultiPolygon.class), Reflection.getOrCreateKotlinClass(GeometryCollection.class)}, new KSerializer[]{PointGeometry.PointGeometrySerializer.INSTANCE, MultiPoint.Serializer.INSTANCE, LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE, PolygonGeometry.PolygonGeometrySerializer.INSTANCE, MultiPolygon.Serializer.INSTANCE, INSTANCE})), value.geometries);
			output.endStructure(serialDesc);
		}

		@Override
		public Object deserialize(Decoder decoder) {
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decoder, "decoder");
			SerialDescriptor serialDesc = GeometryCollection.Serializer.descriptor;
			kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(serialDesc);
			List geometries;
			int seen1;
			if (!input.decodeSequentially()) {
				boolean reading = true;
				geometries = null;
				seen1 = 0;

				while (reading) {
					// -1 is the decoder's end marker; any index other than 0 is not a known
					// element and raises UnknownFieldException.
					int index = input.decodeElementIndex(serialDesc);
					switch (index) {
						case -1:
							reading = false;
							break;
						case 0:
							// The list read so far (null the first time) is passed as the previous
							// value to the list serializer.
							geometries = input.decodeSerializableElement(serialDesc, 0, new kotlinx.serialization.internal.ArrayListSerializer<>(new kotlinx.serialization.SealedClassSerializer<>("de.talnolor.haconmap.api.geojson.Geometry", Reflection.getOrCreateKotlinClass(Geometry.class), new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(PointGeometry.class), Reflection.getOrCreateKotlinClass(MultiPoint.class), Reflection.getOrCreateKotlinClass(LineString.class), Reflection.getOrCreateKotlinClass(MultiLineString.class), Reflection.getOrCreateKotlinClass(PolygonGeometry.class), Reflection.getOrCreateKotlinClass(MultiPolygon.class), Reflection.getOrCreateKotlinClass(GeometryCollection.class)}, new KSerializer[]{PointGeometry.PointGeometrySerializer.INSTANCE, MultiPoint.Serializer.INSTANCE, LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE, PolygonGeometry.PolygonGeometrySerializer.INSTANCE, MultiPolygon.Serializer.INSTANCE, INSTANCE})), geometries);
							seen1 |= 1;
							break;
						default:
							throw new kotlinx.serialization.UnknownFieldException(index);
					}
				}
			} else {
				// Sequential formats deliver element 0 directly, so no previous value exists and
				// null is passed.
				geometries = (java.util.List) input.decodeSerializableElement(serialDesc, 0, new kotlinx.serialization.internal.ArrayListSerializer<>(new kotlinx.serialization.SealedClassSerializer<>("de.talnolor.haconmap.api.geojson.Geometry", Reflection.getOrCreateKotlinClass(Geometry.class), new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(PointGeometry.class), Reflection.getOrCreateKotlinClass(MultiPoint.class), Reflection.getOrCreateKotlinClass(LineString.class), Reflection.getOrCreateKotlinClass(MultiLineString.class), Reflection.getOrCreateKotlinClass(PolygonGeometry.class), Reflection.getOrCreateKotlinClass(MultiPolygon.class), Reflection.getOrCreateKotlinClass(GeometryCollection.class)}, new KSerializer[]{PointGeometry.PointGeometrySerializer.INSTANCE, MultiPoint.Serializer.INSTANCE, LineString.Serializer.INSTANCE, MultiLineString.Serializer.INSTANCE, PolygonGeometry.PolygonGeometrySerializer.INSTANCE, MultiPolygon.Serializer.INSTANCE, INSTANCE})), null);
				seen1 = Integer.MAX_VALUE;
			}

			input.endStructure(serialDesc);
			// Construction re-checks presence, so an object with an absent geometries element is
			// never returned from here.
			return new GeometryCollection(seen1, geometries);
		}

		@Override
		public SerialDescriptor getDescriptor() {
			return GeometryCollection.Serializer.descriptor;
		}

		static {
			GeometryCollection.Serializer serializer = new GeometryCollection.Serializer();
			INSTANCE = serializer;
			// The serial name GeometryCollection is what the sealed serializer matches when an
			// entry of this type is read inside another collection. The count 1 must equal the
			// number of addElement calls.
			PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("GeometryCollection", serializer, 1);
			generatedDescriptor.addElement("geometries", false);
			descriptor = generatedDescriptor;
		}
	}
}
