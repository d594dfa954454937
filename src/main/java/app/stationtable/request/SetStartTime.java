package app.stationtable.request;

import app.data.push.CalendarDate;
import app.kernel.RequestParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applied by WellaLinRequest.setValue through modify. A null time is passed to
 * applyRequestTime as it is.
 */
public final class SetStartTime extends Lambda implements Function1 {
    public final CalendarDate time;

    public SetStartTime(CalendarDate time) {
        super(1);
        this.time = time;
    }

    @Override
    public Object invoke(Object p1) {
        RequestParams params = (WellaLinConfig) p1;
        Intrinsics.checkNotNullParameter(params, "$receiver");
        params.applyRequestTime(this.time, false);
        return Unit.INSTANCE;
    }
}
