/*
 * Runs a block while holding a ReentrantLock. The lock is acquired before the block and released
 * after it, even when the block throws.
 */
package app.concurrency;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LockUtils {
    public static LockHolder guard = new LockHolder();

    public static final void runLocking(ReentrantLock reentrantLock, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(reentrantLock, "$this$runLocking");
        Intrinsics.checkNotNullParameter(block, "block");
        // lock is called before the try, so if acquiring fails, the finally block never unlocks a
        // lock this thread does not hold.
        reentrantLock.lock();
        try {
            block.invoke();
        } finally {
            // The lock is released either way; errors of the block reach the caller.
            reentrantLock.unlock();
        }
    }
}
