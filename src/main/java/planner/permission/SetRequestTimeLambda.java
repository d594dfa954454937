package planner.permission;

import app.data.push.CalendarDate;
import app.kernel.RequestParams;
import app.conn.search.ConnectionRequestParams;

import u.s_2;
import u.y.b.l;
import u.y.c.m;

/**
 * Modifier for the params holder. It stores the given time through applyRequestTime, passing false
 * as the second argument.
 */
public final class SetRequestTimeLambda extends m implements l {
    public final CalendarDate time;

    public SetRequestTimeLambda(CalendarDate time) {
        super(1);
        this.time = time;

    }

    @Override
    public Object n(Object p) {
        RequestParams params = (ConnectionRequestParams) p;
        u.y.c.l.e(params, "$receiver");
        params.applyRequestTime(this.time, false);
        return s_2.a;
    }
}
