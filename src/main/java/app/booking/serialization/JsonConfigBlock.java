package app.booking.serialization;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared configuration lambda: ignores unknown keys and leaves defaults out of what it writes.
 */
public final class JsonConfigBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final JsonConfigBlock INSTANCE = new JsonConfigBlock();

    public JsonConfigBlock() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        kotlinx.serialization.json.JsonBuilder builder = (kotlinx.serialization.json.JsonBuilder) obj;
        Intrinsics.checkNotNullParameter(builder, "$receiver");
        builder.setIgnoreUnknownKeys(true);
        builder.setEncodeDefaults(false);
        return kotlin.Unit.INSTANCE;
    }
}
