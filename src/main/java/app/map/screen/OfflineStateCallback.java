/*
 * Connectivity callback whose boxed invoke unboxes the flag and whose primitive invoke posts an
 * OfflineMessageRunnable through AppUtils.runOnUiThread, because that runnable changes views. A
 * null Boolean fails when it is unboxed.
 */
package app.map.screen;

import de.talnolor.utils.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OfflineStateCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final ConnectionStateListener owner;

    @Override
    public Unit invoke(Boolean bool) {
        invoke(bool.booleanValue());
        return Unit.INSTANCE;
    }

    public OfflineStateCallback(ConnectionStateListener connectionStateListener) {
        super(1);
        this.owner = connectionStateListener;
    }

    public final void invoke(boolean connected) {
        AppUtils.runOnUiThread(new OfflineMessageRunnable(this, connected));
    }
}
