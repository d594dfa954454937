/*
 * Orders tasks by the declaration order of TaskPriority, so a SHUTDOWN task compares below a LOW
 * one and sorts first in ascending order.
 */
package app.startup.tasks;

import kotlin.jvm.internal.Intrinsics;

public class PrioritizedTask implements Comparable {
    public final TaskPriority priority;

    public PrioritizedTask(TaskPriority priority) {
        Intrinsics.checkNotNullParameter(priority, "priority");
        this.priority = priority;
    }

    @Override
    public int compareTo(Object obj) {
        PrioritizedTask prioritizedTask = (PrioritizedTask) obj;
        Intrinsics.checkNotNullParameter(prioritizedTask, "other");
        return this.priority.compareTo(prioritizedTask.priority);
    }
}
