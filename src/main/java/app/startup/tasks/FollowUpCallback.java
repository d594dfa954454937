package app.startup.tasks;

import java.util.Objects;

import u.s_2;
import u.y.c.l;

import v.a.k;

/**
 * Attaches queued follow-ups to the owning node, then resumes the suspended step.
 */
public final class FollowUpCallback implements FollowUpHandler {
    public FollowUpCallback(k continuation, AsyncStartupTask owner) {
        this.continuation = continuation;
        this.owner = owner;
    }

    public final k continuation;
    public final AsyncStartupTask owner;

    @Override
    public final void onTasksQueued(StartupTask[] followUpTasks) {
        l.d(followUpTasks, "followUpTasks");
        for (StartupTask task : followUpTasks) {
            TaskNode ownerTask = this.owner;
            l.d(task, "it");
            TaskNode suspendingTask = s.c.a.d.t.h.t(task);
            Objects.requireNonNull(ownerTask);
            l.e(suspendingTask, "task");
            // Follow-ups are added before resuming, so they are in place once the owner's step
            // completes.
            ownerTask.followUps.add(suspendingTask);
        }
        this.continuation.s(s_2.a);
    }
}
