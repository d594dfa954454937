/*
 * Runs a StartupTask on its own thread as a suspending TaskNode step. runTask gives the task the
 * activity through a weak reference, replaces the task's handler with a FollowUpCallback and
 * starts the thread. The coroutine stays suspended until the task calls execute(), which resumes
 * it. Cancelling the coroutine interrupts the thread.
 */
package app.startup.tasks;

import app.coroutine.util.CoroutineUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AsyncStartupTask extends TaskNode {
    public final StartupTask startupTask;

    public AsyncStartupTask(StartupTask startupTask) {
        super(startupTask.priority);
        Intrinsics.checkNotNullParameter(startupTask, "startupTask");
        this.startupTask = startupTask;
    }

    @Override
    public Object runTask(androidx.appcompat.app.AppCompatActivity activity, kotlin.coroutines.Continuation<? super Unit> continuation) {
        StartupTask task = this.startupTask;
        Objects.requireNonNull(task);
        task.activityRef = new WeakReference<>(activity);
        kotlinx.coroutines.CancellableContinuationImpl cancellable = new kotlinx.coroutines.CancellableContinuationImpl<>(CoroutineUtils.wrapContinuation(continuation), 1);
        cancellable.initCancellability();
        // This handler is what resumes the continuation, so the task must call execute(), or the
        // step ends only by cancellation.
        this.startupTask.handler = new FollowUpCallback(cancellable, this);
        Thread thread = new Thread(this.startupTask);
        cancellable.invokeOnCancellation(new ThreadInterruptHandler(thread));
        thread.start();
        Object result = cancellable.getResult();
        if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            Intrinsics.checkNotNullParameter(continuation, "frame");
        }
        return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
