/*
 * Cancellation handler that interrupts its thread and ignores the cause, so StartupTask.execute()
 * then sees the interrupt and skips its handler.
 */
package app.startup.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ThreadInterruptHandler extends Lambda implements Function1 {
    public final Thread thread;

    @Override
    public Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        this.thread.interrupt();
        return Unit.INSTANCE;
    }

    public ThreadInterruptHandler(Thread thread) {
        super(1);
        this.thread = thread;
    }
}
