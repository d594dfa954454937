/*
 * A single shared, stateless Kotlin Function1 that the start-up location task hands to
 * RequestDispatcher.modify; invoke mutates the given params in place and returns Unit, so one
 * instance serves every call.
 */
package app.startup.tasks2;

import app.conn.search.ConnectionRequestParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Clears the start and target location of the connection request.
 */
public final class ConnInputResetBlock implements Function1<ConnectionRequestParams, Unit> {
    public static final ConnInputResetBlock instance = new ConnInputResetBlock();

    @Override
    public Unit invoke(ConnectionRequestParams r) {
        r.startLocation = null;
        r.targetLocation = null;
        return Unit.INSTANCE;
    }
}
