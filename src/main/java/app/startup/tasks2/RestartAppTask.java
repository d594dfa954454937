/*
 * The work happens in finishQueue rather than run. With an activity attached, it starts
 * TalnolorStarter in a new, cleared task and passes along the current process id.
 */
package app.startup.tasks2;

import android.app.Activity;
import android.content.Intent;

import app.startup.tasks.TaskPriority;

import de.talnolor.android.TalnolorStarter;

/**
 * Restarts the app by starting {@link TalnolorStarter} in a new task.
 */
public final class RestartAppTask extends MessageQueueTask {

    public static final MessageQueueTask instance = new RestartAppTask();

    public RestartAppTask() {
        super(TaskPriority.RESTART, null);
    }

    @Override
    public void finishQueue() {
        Activity activity = getActivity();
        if (activity != null) {
            final Intent intent = new Intent();
            intent.setClass(activity, TalnolorStarter.class);
            // NEW_TASK together with CLEAR_TASK clears the activities already in the task before
            // the starter launches.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The current process id is passed as the RestartProcess extra.
            intent.putExtra("RestartProcess",
                android.os.Process.myPid());

            activity.startActivity(intent);
        }
    }
}
