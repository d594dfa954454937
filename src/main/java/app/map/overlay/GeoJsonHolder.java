/*
 * Holds the single Json configuration used to parse GeoJSON. It is built once from Json.Default
 * with one change, made by the configurator lambda: unknown keys are ignored.
 */
package app.map.overlay;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonBuilder;

public final class GeoJsonHolder {

    public static final Json geoJsonFormat;

    static {
        // Built when the class is initialized; GeoJsonOverlay's constructor reads it for every
        // overlay.
        geoJsonFormat = kotlinx.serialization.json.JsonKt.Json(Json.Default, GeoJsonHolder.GeoJsonConfigurator.INSTANCE);
    }

    public static final class GeoJsonConfigurator extends Lambda implements Function1 {

        public static final GeoJsonHolder.GeoJsonConfigurator INSTANCE;

        static {
            INSTANCE = new GeoJsonHolder.GeoJsonConfigurator();
        }

        public GeoJsonConfigurator() {
            super(1);
        }

        @Override
        public Object invoke(final Object p1) {
            final JsonBuilder builder = (JsonBuilder) p1;
            Intrinsics.checkNotNullParameter(builder, "$receiver");
            // JSON keys that the target class does not declare are skipped instead of raising a
            // SerializationException.
            builder.setIgnoreUnknownKeys(true);
            return Unit.INSTANCE;
        }

    }
}
