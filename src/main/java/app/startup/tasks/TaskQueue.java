package app.startup.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import u.y.c.l;

public final class TaskQueue {
    public final r.b.a.f activity;
    public final TaskQueueListener callback;
    public boolean finished;
    public final PriorityQueue<TaskNode> pendingTasks;
    public boolean started;
    public final List<TaskNode> taskList;

    public TaskQueue(r.b.a.f activity, TaskQueueListener callback) {
        l.e(activity, "activity");
        l.e(callback, "callback");
        this.activity = activity;
        this.callback = callback;
        // Uses TaskNode's compareTo, so SHUTDOWN leaves before LOW. Equal priorities have no fixed
        // order.
        this.pendingTasks = new PriorityQueue<>();
        this.taskList = new ArrayList();
    }
}
