/*
 * Receives the follow-up tasks a startup task passes to execute().
 */
package app.startup.tasks;

public interface FollowUpHandler {
    void onTasksQueued(StartupTask... startupTasks);
}
