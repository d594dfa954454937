/*
 * Abstract base of the geometry types. Its writeSelf checks its three arguments for null and then
 * hands the open output to GeoJson.write$Self; each subclass serializer calls it before writing
 * its own elements.
 */
package app.geojson;

import kotlinx.serialization.descriptors.SerialDescriptor;

@kotlinx.serialization.Serializable
public abstract class Geometry extends GeoJson {

	public Geometry() {
		super(null);
	}

	public Geometry(int i) {
		super(i);
	}

	public static final void writeSelf(Geometry self, kotlinx.serialization.encoding.CompositeEncoder output, SerialDescriptor serialDesc) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(self, "self");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(output, "output");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
		GeoJson.write$Self(self, output, serialDesc);
	}
}
