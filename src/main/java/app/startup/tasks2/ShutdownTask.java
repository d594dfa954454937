/*
 * Message queue that ends startup: once all its dialogs have been shown it finishes the activity
 * instead of continuing the chain. A single shared instance collects messages from several tasks.
 */
package app.startup.tasks2;

import android.app.Activity;

import app.startup.tasks.TaskPriority;

public final class ShutdownTask extends MessageQueueTask {
    public ShutdownTask() {
        super(TaskPriority.SHUTDOWN, null);
    }

    public static final MessageQueueTask instance = new ShutdownTask();

    @Override
    public void finishQueue() {
        // close the activity
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }
}
