/*
 * A singleton configuration lambda for Ktor's JsonFeature. Given the feature's Config, it installs
 * a KotlinxSerializer whose Json instance starts from Json.Default and is adjusted by
 * JsonConfigBlock.
 */
package app.booking.serialization;

import kotlin.jvm.internal.Intrinsics;

public final class HttpClientConfigBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * One shared instance is enough because invoke keeps no state between calls.
     */
    public static final HttpClientConfigBlock INSTANCE = new HttpClientConfigBlock();

    public HttpClientConfigBlock() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        io.ktor.client.features.json.JsonFeature.Config config = (io.ktor.client.features.json.JsonFeature.Config) obj;
        Intrinsics.checkNotNullParameter(config, "$receiver");
        // Each run builds a new instance configured by JsonConfigBlock, replacing whatever the serializer
        // held.
        config.setSerializer(new io.ktor.client.features.json.serializer.KotlinxSerializer(kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, JsonConfigBlock.INSTANCE)));
        return kotlin.Unit.INSTANCE;
    }
}
