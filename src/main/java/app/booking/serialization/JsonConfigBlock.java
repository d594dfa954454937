package app.booking.serialization;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared configuration lambda: sets b to true and a to false on the builder it receives.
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
        builder.b = true;
        builder.a = false;
        return kotlin.Unit.INSTANCE;
    }
}
