/*
 * Applies a fixed request time to the params when a params holder's modify runs it; the view
 * model's setValue creates one for each call before updating the now button.
 */
package planner.permission;

import app.data.push.CalendarDate;
import app.kernel.RequestParams;
import app.conn.search.ConnectionRequestParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SetRequestTimeLambda extends Lambda implements Function1 {
    public final CalendarDate time;

    public SetRequestTimeLambda(CalendarDate time) {
        super(1);
        this.time = time;

    }

    @Override
    public Object invoke(Object p) {
        RequestParams params = (ConnectionRequestParams) p;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "$receiver");
        // The time captured at construction is passed on together with a constant false second
        // argument.
        params.applyRequestTime(this.time, false);
        return Unit.INSTANCE;
    }
}
