package app.stationtable.request;

import app.kernel.RequestParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applied by WellaLinRequest.setEnabledState through modify. true selects departures and false
 * selects arrivals.
 */
public final class SetDepartureFlag extends Lambda implements Function1 {
    public final boolean enabled;

    public SetDepartureFlag(boolean enabled) {
        super(1);
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object p1) {
        // The cast throws ClassCastException if the receiver is not a WellaLinConfig.
        RequestParams params = (WellaLinConfig) p1;
        Intrinsics.checkNotNullParameter(params, "$receiver");
        params.departFlag = enabled;
        return Unit.INSTANCE;
    }
}
