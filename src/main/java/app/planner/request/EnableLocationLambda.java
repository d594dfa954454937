/*
 * No-argument Kotlin function that opens the device location settings for the controller's
 * application context and returns Unit.
 */
package app.planner.request;

import de.talnolor.utils.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EnableLocationLambda extends Lambda implements Function0 {
    public final ConnectionRequestController outer;

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        AppUtils.openLocationSettings(this.outer.appContext);
        return Unit.INSTANCE;
    }

    public EnableLocationLambda(ConnectionRequestController outer) {
        // Arity 0 matches Function0, as invoke takes no arguments.
        super(0);
        this.outer = outer;
    }
}
