package app.startup.tasks;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Collects follow-ups while it runs. The default runTask completes at once and does no work.
 */
public abstract class TaskNode extends PrioritizedTask {
    public final List<TaskNode> followUps = new ArrayList<>();

    public TaskNode(TaskPriority priority) {
        super(priority);
        Intrinsics.checkNotNullParameter(priority, "priority");
    }

    public Object runTask(androidx.appcompat.app.AppCompatActivity activity, kotlin.coroutines.Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
