/*
 * Holds the state for startup tasks: the activity, a listener, a priority queue of foreground
 * nodes ordered by their natural ordering, a plain list of background nodes, and two flags that
 * both start false.
 */
package app.startup.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import kotlin.jvm.internal.Intrinsics;

public final class TaskQueue {
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final TaskQueueListener callback;
    public boolean versionChanged;
    public final PriorityQueue<TaskNode> foregroundTasks;
    public boolean firstStart;
    public final List<TaskNode> backgroundTasks;

    public TaskQueue(androidx.appcompat.app.AppCompatActivity activity, TaskQueueListener callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.activity = activity;
        this.callback = callback;
        this.foregroundTasks = new PriorityQueue<>();
        this.backgroundTasks = new ArrayList();
    }
}
