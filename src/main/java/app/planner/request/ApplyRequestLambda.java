/*
 * No-argument Kotlin function that installs the given params in the controller's request holder.
 * Only when the controller's trigger is ANY_INPUT does it then report an ANY pick to the
 * controller's location listener, which may start a search.
 */
package app.planner.request;

import app.kernel.LocationPickListener;
import app.conn.search.ConnectionRequestParams;

import de.talnolor.app.MainConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplyRequestLambda extends Lambda implements Function0 {
    public final ConnectionRequestController outer;

    public final ConnectionRequestParams requestParams;

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        this.outer.requestHolder.setParams(this.requestParams);
        if (this.outer.searchTrigger == MainConfig.SearchTrigger.ANY_INPUT) {
            this.outer.getLocationListener().onPicked(LocationPickListener.PickScope.ANY);
        }
        return Unit.INSTANCE;
    }

    public ApplyRequestLambda(ConnectionRequestController outer, ConnectionRequestParams requestParams) {
        // Arity 0 matches Function0.
        super(0);
        this.outer = outer;
        this.requestParams = requestParams;
    }
}
