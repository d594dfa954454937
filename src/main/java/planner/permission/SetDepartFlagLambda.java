package planner.permission;

import app.kernel.RequestParams;
import app.conn.search.ConnectionRequestParams;

import u.s_2;
import u.y.b.l;
import u.y.c.m;

/**
 * Modifier used by setEnabledState. It only overwrites departFlag and leaves the rest of the
 * params as they are.
 */
public final class SetDepartFlagLambda extends m implements l {
    public final boolean departFlag;

    public SetDepartFlagLambda(boolean newState) {
        super(1);
        this.departFlag = newState;
    }

    @Override
    public Object n(Object p) {
        RequestParams params = (ConnectionRequestParams) p;
        u.y.c.l.e(params, "$receiver");
        params.departFlag = this.departFlag;
        return s_2.a;
    }
}
