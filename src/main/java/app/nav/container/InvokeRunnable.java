/*
 * Adapts a Function0 to Runnable: run invokes it and throws if the returned value is null.
 */
package app.nav.container;

import kotlin.jvm.internal.Intrinsics;

public final class InvokeRunnable implements Runnable {
    public final kotlin.jvm.functions.Function0 action;

    public InvokeRunnable(kotlin.jvm.functions.Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullExpressionValue(this.action.invoke(), "invoke(...)");
    }
}
