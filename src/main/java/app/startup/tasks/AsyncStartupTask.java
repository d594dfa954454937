package app.startup.tasks;

import app.coroutine.util.CoroutineUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;

import u.s_2;
import u.y.c.l;

/**
 * Runs a StartupTask on its own thread and suspends the caller until the task hands over its
 * follow-ups.
 */
public final class AsyncStartupTask extends TaskNode {
    public final StartupTask startupTask;

    public AsyncStartupTask(StartupTask startupTask) {
        super(startupTask.priority);
        l.e(startupTask, "startupTask");
        this.startupTask = startupTask;
    }

    @Override
    public Object runTask(r.b.a.f activity, u.v.d<? super s_2> continuation) {
        StartupTask task = this.startupTask;
        Objects.requireNonNull(task);
        // Held weakly so the background thread does not keep the activity alive.
        task.activityRef = new WeakReference<>(activity);
        v.a.l cancellable = new v.a.l<>(CoroutineUtils.wrapContinuation(continuation), 1);
        cancellable.B();
        // Set before the thread starts so execute() on that thread sees this handler.
        this.startupTask.handler = new FollowUpCallback(cancellable, this);
        Thread thread = new Thread(this.startupTask);
        // ThreadInterruptHandler interrupts this thread when invoked, and execute() then skips
        // handing over follow-ups.
        cancellable.F(new ThreadInterruptHandler(thread));
        thread.start();
        Object result = cancellable.t();
        if (result == u.v.i.a.COROUTINE_SUSPENDED) {
            l.e(continuation, "frame");
        }
        return result == u.v.i.a.COROUTINE_SUSPENDED ? result : s_2.a;
    }
}
