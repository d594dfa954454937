package app.startup.tasks;

import java.util.ArrayList;
import java.util.List;

import u.s_2;
import u.y.c.l;

/**
 * Collects follow-ups while it runs. The default runTask completes at once and does no work.
 */
public abstract class TaskNode extends PrioritizedTask {
    public final List<TaskNode> followUps = new ArrayList<>();

    public TaskNode(TaskPriority priority) {
        super(priority);
        l.e(priority, "priority");
    }

    public Object runTask(r.b.a.f activity, u.v.d<? super s_2> continuation) {
        return s_2.a;
    }
}
