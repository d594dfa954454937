/*
 * Writes a fixed departFlag value into the request params when a params holder's modify runs it;
 * the view model's setEnabledState creates one for each call.
 */
package planner.permission;

import app.kernel.RequestParams;
import app.conn.search.ConnectionRequestParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SetDepartFlagLambda extends Lambda implements Function1 {
    public final boolean departFlag;

    public SetDepartFlagLambda(boolean newState) {
        super(1);
        this.departFlag = newState;
    }

    @Override
    public Object invoke(Object p) {
        RequestParams params = (ConnectionRequestParams) p;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "$receiver");
        // The flag captured at construction is used, not any value read at invoke time.
        params.departFlag = this.departFlag;
        return Unit.INSTANCE;
    }
}
