/*
 * Holds a longitude/latitude pair of doubles and serializes it with kotlinx.serialization as a
 * two-element structure, with longitude at index 0 and latitude at index 1. When writing, the
 * nested Serializer emits both values in that order. When reading, it gathers them into locals,
 * records which ones it found in a bitmask, and passes both to the bitmask constructor, which
 * rejects the value unless both were present. The single Serializer instance and its descriptor
 * are built once in a static block and shared by every call.
 */
package app.geojson;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@kotlinx.serialization.Serializable
public final class GeoPointSurrogate {

	public final double longitude;
	public final double latitude;

	/**
	 * Plain constructor for building a point in code; no presence check applies here.
	 */
	public GeoPointSurrogate(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Decoding constructor. Bit 0 of seen1 marks longitude and bit 1 marks latitude, so the mask 3
	 * demands both. Example: if only longitude was read, seen1 = 1 and 1 & 3 = 1, so a
	 * MissingFieldException is raised for the absent element.
	 */
	public GeoPointSurrogate(int seen1, double longitude, double latitude) {
		// both fields are required when decoding
		if (3 != (seen1 & 3)) {
			kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen1, 3, Serializer.INSTANCE.getDescriptor());
			// throwMissingFieldException always throws, so this statement is never reached; it
			// only ends the branch for Java's flow rules.
			throw null;
		}
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof GeoPointSurrogate)) return false;
		GeoPointSurrogate it = (GeoPointSurrogate) other;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
		// equals consistent with Double.hashCode below.
		return (Double.compare(this.longitude, it.longitude) == 0) &&
				(Double.compare(this.latitude, it.latitude) == 0);
	}

	@Override
	public int hashCode() {
		int result = Double.hashCode(longitude);
		result = 31 * result + Double.hashCode(latitude);
		return result;
	}

	@Override
	public String toString() {
		return "GeoPointSurrogate(longitude=" + this.longitude + ", latitude=" + this.latitude + ")";
	}

	public static final class Serializer implements GeneratedSerializer {

		public static final Serializer INSTANCE;
		public static final SerialDescriptor descriptor;

		@Override
		public KSerializer<?>[] childSerializers() {
			return new KSerializer[]{DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE};
		}

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}

		@Override
		public void serialize(Encoder encoder, Object o) {
			GeoPointSurrogate value = (GeoPointSurrogate) o;
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(encoder, "encoder");
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
			SerialDescriptor serialDesc = Serializer.descriptor;
			kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDesc);
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "self");
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(output, "output");
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
			// Indices 0 and 1 must match the order of the addElement calls in the static block,
			// because the encoder resolves element names by index.
			output.encodeDoubleElement(serialDesc, 0, value.longitude);
			output.encodeDoubleElement(serialDesc, 1, value.latitude);
			output.endStructure(serialDesc);
		}

		@Override
		public Object deserialize(Decoder decoder) {
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decoder, "decoder");
			SerialDescriptor serialDesc = Serializer.descriptor;
			kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(serialDesc);
			double longitude;
			double latitude;
			int seen1;
			// decodeSequentially is true only for formats that promise every element in declared
			// order, so that branch reads both values without a loop. Otherwise elements arrive by
			// index in any order until decodeElementIndex returns -1.
			if (!input.decodeSequentially()) {
				boolean reading = true;
				longitude = 0.0D;
				latitude = 0.0D;
				seen1 = 0;

				while (reading) {
					int index = input.decodeElementIndex(serialDesc);
					switch (index) {
						case -1:
							reading = false;
							break;
						case 0:
							longitude = input.decodeDoubleElement(serialDesc, 0);
							seen1 |= 1;
							break;
						case 1:
							latitude = input.decodeDoubleElement(serialDesc, 1);
							seen1 |= 2;
							break;
						default:
							throw new kotlinx.serialization.UnknownFieldException(index);
					}
				}
			} else {
				longitude = input.decodeDoubleElement(serialDesc, 0);
				latitude = input.decodeDoubleElement(serialDesc, 1);
				// Every bit is set, so the constructor's presence check passes in sequential mode.
				seen1 = Integer.MAX_VALUE;
			}

			input.endStructure(serialDesc);
			return new GeoPointSurrogate(seen1, longitude, latitude);
		}

		@Override
		public SerialDescriptor getDescriptor() {
			return Serializer.descriptor;
		}

		static {
			Serializer serializer = new Serializer();
			INSTANCE = serializer;
			// The element count 2 must equal the number of addElement calls, and the false flag
			// marks each element as required.
			PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.haconmap.api.geojson.GeoPointSurrogate", serializer, 2);
			generatedDescriptor.addElement("longitude", false);
			generatedDescriptor.addElement("latitude", false);
			descriptor = generatedDescriptor;
		}
	}
}
