package app.startup.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import kotlin.jvm.internal.Intrinsics;

public final class TaskQueue {
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final TaskQueueListener callback;
    public boolean finished;
    public final PriorityQueue<TaskNode> pendingTasks;
    public boolean started;
    public final List<TaskNode> taskList;

    public TaskQueue(androidx.appcompat.app.AppCompatActivity activity, TaskQueueListener callback) {
        Intrinsics.e(activity, "activity");
        Intrinsics.e(callback, "callback");
        this.activity = activity;
        this.callback = callback;
        // Uses TaskNode's compareTo, so SHUTDOWN leaves before LOW. Equal priorities have no fixed
        // order.
        this.pendingTasks = new PriorityQueue<>();
        this.taskList = new ArrayList();
    }
}
