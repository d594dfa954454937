package app.geojson;

import v.b.q.p;

/**
 * Serializes GeoPointSurrogate by handing it to the surrogate's own serializer.
 */
public final class GeoPointSurrogateSerializer extends p<GeoPointSurrogate> {

	public static final GeoPointSurrogateSerializer INSTANCE = new GeoPointSurrogateSerializer();

	public GeoPointSurrogateSerializer() {
		super(GeoPointSurrogate.Serializer.INSTANCE);
	}
}
