/*
 * Base class for startup work that runs as a Runnable and passes its follow-up tasks to its
 * handler through execute().
 */
package app.startup.tasks;

import java.lang.ref.WeakReference;

public abstract class StartupTask extends PrioritizedTask implements Runnable {
    public WeakReference<androidx.appcompat.app.AppCompatActivity> activityRef;
    public FollowUpHandler handler;
    public boolean scheduled;

    public StartupTask(TaskPriority taskPriority, FollowUpHandler followUpHandler) {
        super(taskPriority);
        this.handler = followUpHandler;
    }

    /**
     * activityRef is set by AsyncStartupTask.runTask. Until then it is null, and afterwards get()
     * returns null once the activity is collected.
     */
    public androidx.appcompat.app.AppCompatActivity getActivity() {
        return this.activityRef.get();
    }

    public synchronized void execute(StartupTask... followUpTasks) {
        // Thread.interrupted() also clears the flag; an interrupted or already scheduled task
        // forwards nothing, so the handler fires at most once.
        if (!Thread.interrupted()) {
            FollowUpHandler followUpHandler = this.handler;
            if (followUpHandler != null && !this.scheduled) {
                this.scheduled = true;
                followUpHandler.onTasksQueued(followUpTasks);
                return;
            }
        }
        if (this.scheduled) {
            // created but never thrown
            new Throwable();
        }
    }
}
