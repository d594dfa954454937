package app.map.overlay2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Configuration lambda passed when the shared serializer in ResourceMapConfiguration is built; it
 * sets one flag.
 */
public final class JsonConfigBuilder extends Lambda implements Function1 {

    public final static JsonConfigBuilder instance = new JsonConfigBuilder();

    public JsonConfigBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        kotlinx.serialization.json.JsonBuilder builder = (kotlinx.serialization.json.JsonBuilder) obj;
        builder.b = true;
        return Unit.INSTANCE;
    }
}
