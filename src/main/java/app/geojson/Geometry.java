package app.geojson;

import kotlinx.serialization.descriptors.SerialDescriptor;

@v.b.g
public abstract class Geometry extends GeoJson {

	public Geometry() {
		super(null);
	}

	public Geometry(int i) {
		super(i);
	}

	/**
	 * Writes the base-class fields. The subclasses call this before writing their own.
	 */
	public static final void writeSelf(Geometry self, v.b.o.d output, SerialDescriptor serialDesc) {
		u.y.c.l.e(self, "self");
		u.y.c.l.e(output, "output");
		u.y.c.l.e(serialDesc, "serialDesc");
		GeoJson.writeSelf(self, output, serialDesc);
	}
}
