/*
 * Represents several lines as a list of point lists and serializes them as the single required
 * element, coordinates. The lists go through an ArrayListSerializer nested inside another, around
 * GeoPointSerializer.INSTANCE. Encoding calls Geometry.writeSelf and then writes the nested list.
 * Decoding reads the list into a local, tracks its presence in bit 0 of a mask, and lets the
 * constructor reject input that lacks it.
 */
package app.geojson;

import de.talnolor.data.GeoPoint;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@kotlinx.serialization.Serializable
public final class MultiLineString extends Geometry {

	/**
	 * The outer list holds one entry per line, and each inner list holds the points of that line
	 * in order. For example, two lines of 3 and 2 points give an outer size of 2.
	 */
	public final List<List<GeoPoint>> coordinates;

	/**
	 * checkSeen runs as the super argument, so the presence test happens before any superclass
	 * construction.
	 */
	public MultiLineString(int seen, List<List<GeoPoint>> coordinates) {
		super(checkSeen(seen));
		this.coordinates = coordinates;
	}

	// the coordinates field is required when decoding
	private static int checkSeen(int seen) {
		// A set bit 0 passes; any other bits are ignored here.
		if (1 != (seen & 1)) {
			kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, Serializer.INSTANCE.getDescriptor());
			throw null;
		}
		return seen;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof MultiLineString)) return false;
		MultiLineString it = (MultiLineString) other;
		// Comparison recurses through both list levels, so lines and points must match in count
		// and order.
		return kotlin.jvm.internal.Intrinsics.areEqual(this.coordinates, it.coordinates);
	}

	@Override
	public int hashCode() {
		List<List<GeoPoint>> coordinates1 = this.coordinates;
		return coordinates1 != null ? coordinates1.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "MultiLineString(coordinates=" + this.coordinates + ")";
	}

	public static final class Serializer implements GeneratedSerializer {

		public static final MultiLineString.Serializer INSTANCE;
		public static final SerialDescriptor descriptor;

		@Override
		public KSerializer<?>[] childSerializers() {
			// The two ArrayListSerializer levels mirror the two list levels of the field. The same
			// nesting is repeated in serialize and in both decode branches and must change
			// together with this one.
			return new KSerializer[]{new kotlinx.serialization.internal.ArrayListSerializer<>(new kotlinx.serialization.internal.ArrayListSerializer<>(GeoPointSerializer.INSTANCE))};
		}

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}

		@Override
		public void serialize(Encoder encoder, Object o) {
			MultiLineString value = (MultiLineString) o;
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(encoder, "encoder");
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
			SerialDescriptor serialDesc = MultiLineString.Serializer.descriptor;
			kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDesc);
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "self");
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(output, "output");
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
			// The superclass gets its turn on the open output before element 0 is written.
			Geometry.writeSelf(value, output, serialDesc);
			output.encodeSerializableElement(serialDesc, 0, new kotlinx.serialization.internal.ArrayListSerializer<>(new kotlinx.serialization.internal.ArrayListSerializer<>(GeoPointSerializer.INSTANCE)), value.coordinates);
			output.endStructure(serialDesc);
		}

		@Override
		public Object deserialize(Decoder decoder) {
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decoder, "decoder");
			SerialDescriptor serialDesc = MultiLineString.Serializer.descriptor;
			kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(serialDesc);
			List coordinates;
			int seen1;
			if (!input.decodeSequentially()) {
				boolean reading = true;
				coordinates = null;
				seen1 = 0;

				while (reading) {
					int index = input.decodeElementIndex(serialDesc);
					switch (index) {
						case -1:
							reading = false;
							break;
						case 0:
							// What has been decoded so far is passed as the previous value; it is
							// null unless the key has already appeared.
							coordinates = input.decodeSerializableElement(serialDesc, 0, new kotlinx.serialization.internal.ArrayListSerializer<>(new kotlinx.serialization.internal.ArrayListSerializer<>(GeoPointSerializer.INSTANCE)), coordinates);
							seen1 |= 1;
							break;
						default:
							throw new kotlinx.serialization.UnknownFieldException(index);
					}
				}
			} else {
				coordinates = (java.util.List) input.decodeSerializableElement(serialDesc, 0, new kotlinx.serialization.internal.ArrayListSerializer<>(new kotlinx.serialization.internal.ArrayListSerializer<>(GeoPointSerializer.INSTANCE)), null);
				// Every bit set marks the element as present, since the sequential branch reads
				// element 0 unconditionally.
				seen1 = Integer.MAX_VALUE;
			}

			input.endStructure(serialDesc);
			return new MultiLineString(seen1, coordinates);
		}

		@Override
		public SerialDescriptor getDescriptor() {
			return MultiLineString.Serializer.descriptor;
		}

		static {
			MultiLineString.Serializer serializer = new MultiLineString.Serializer();
			INSTANCE = serializer;
			// The serial name MultiLineString is the tag the sealed Geometry serializer uses for
			// this subclass; it has one element, added as required.
			PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("MultiLineString", serializer, 1);
			generatedDescriptor.addElement("coordinates", false);
			descriptor = generatedDescriptor;
		}
	}
}
