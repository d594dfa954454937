package app.booking.serialization;

import kotlin.jvm.internal.Intrinsics;

public final class HttpClientConfigBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final HttpClientConfigBlock INSTANCE = new HttpClientConfigBlock();

    public HttpClientConfigBlock() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        io.ktor.client.features.json.JsonFeature.a config = (io.ktor.client.features.json.JsonFeature.a) obj;
        Intrinsics.e(config, "$receiver");
        // Each run builds a new instance configured by JsonConfigBlock, replacing whatever a_4
        // held.
        config.a_4 = new io.ktor.client.features.json.serializer.KotlinxSerializer(kotlinx.serialization.json.JsonKt.Json$default(null, JsonConfigBlock.INSTANCE, 1, null));
        return kotlin.Unit.INSTANCE;
    }
}
