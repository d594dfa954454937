/*
 * Wraps a ShortcutUpdater so that each run builds a new ShortcutInitTask from the updater's
 * context and dao and executes it.
 */
package app.startup.tasks2;

import app.shortcuts.ShortcutInitTask;
import app.shortcuts.ShortcutUpdater;

public final class ExecuteTaskRunnable implements Runnable {
    public final ShortcutUpdater task;

    public ExecuteTaskRunnable(final ShortcutUpdater task) {
        this.task = task;
    }

    @Override
    public final void run() {
        new ShortcutInitTask(task.context, task.dao).execute();
    }
}
