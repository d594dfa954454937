package app.stationtable.request;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Copies a WellaLinConfig through its query string, so only what toQueryString writes is
 * carried into the copy.
 */
public final class CopyConfig extends Lambda implements Function1 {
    public static final CopyConfig INSTANCE = new CopyConfig();

    @Override
    public Object invoke(Object p1) {
        WellaLinConfig config = (WellaLinConfig) p1;
        Intrinsics.checkNotNullParameter(config, "it");
        return new WellaLinConfig(config);
    }

    public CopyConfig() {
        super(1);
    }
}
