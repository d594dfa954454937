/*
 * Startup step that continues the chain first and then, if an activity exists, hands a
 * ShortcutUpdater to the UI thread through ExecuteTaskRunnable.
 */
package app.startup.tasks2;

import android.app.Activity;

import app.shortcuts.ShortcutUpdater;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

/**
 * Updates the shortcuts on the UI thread.
 */
public class ViewInitTask extends StartupTask {
    public ViewInitTask(FollowUpHandler followUps) {
        super(TaskPriority.LOW, null);
    }

    @Override
    public void run() {
        // Calling execute() first means shortcut updating never holds up the next startup step.
        execute();

        Activity activity = getActivity();
        if (activity == null) return;

        // update the shortcuts
        ShortcutUpdater shortcutCreator = new ShortcutUpdater(activity);
        activity.runOnUiThread(new ExecuteTaskRunnable(shortcutCreator));
    }
}
