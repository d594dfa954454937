/*
 * Wraps the point serializer for JSON only; since neither transform is overridden, elements pass
 * through unchanged.
 */
package app.geojson;

import kotlinx.serialization.json.JsonTransformingSerializer;

public final class GeoPointSurrogateSerializer extends JsonTransformingSerializer<GeoPointSurrogate> {

	public static final GeoPointSurrogateSerializer INSTANCE = new GeoPointSurrogateSerializer();

	public GeoPointSurrogateSerializer() {
		super(GeoPointSurrogate.Serializer.INSTANCE);
	}
}
