/*
 * Brings a StartupTask's execute() call back into the suspended AsyncStartupTask. Each follow-up
 * task is converted and appended to the owner's followUps list, and then the continuation is
 * resumed with Unit.
 */
package app.startup.tasks;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;

public final class FollowUpCallback implements FollowUpHandler {
    public FollowUpCallback(CancellableContinuation continuation, AsyncStartupTask owner) {
        this.continuation = continuation;
        this.owner = owner;
    }

    public final CancellableContinuation continuation;
    public final AsyncStartupTask owner;

    @Override
    public final void onTasksQueued(StartupTask[] followUpTasks) {
        Intrinsics.checkNotNullExpressionValue(followUpTasks, "followUpTasks");
        for (StartupTask task : followUpTasks) {
            TaskNode ownerTask = this.owner;
            Intrinsics.checkNotNullExpressionValue(task, "it");
            TaskNode suspendingTask = s.c.a.d.t.h.INSTANCE.asSuspending(task);
            Objects.requireNonNull(ownerTask);
            Intrinsics.checkNotNullParameter(suspendingTask, "task");
            ownerTask.followUps.add(suspendingTask);
        }
        // Resuming after the loop ensures all follow-ups are queued before runTask's caller
        // continues; an empty array just resumes.
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
