/*
 * A shared, stateless Kotlin Function1 that AppStartLocationTask passes to WellaLinRequest.modify;
 * invoke changes the given config in place, leaves its other fields alone and returns Unit.
 */
package app.startup.tasks2;

import app.stationtable.request.WellaLinConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Clears the start location of the station table request.
 */
public final class StationTableResetBlock implements Function1<WellaLinConfig, Unit> {
    public static final StationTableResetBlock instance = new StationTableResetBlock();

    @Override
    public Unit invoke(WellaLinConfig r) {
        r.startLocation = null;
        return Unit.INSTANCE;
    }
}
