/*
 * Startup step that asks through a confirm dialog whether to install an update. On success it
 * launches the bundled updater activity and shuts down. Otherwise it shuts down in update mode 2
 * and continues startup in any other mode.
 */
package app.startup.tasks2;

import android.app.Activity;
import android.content.Intent;

import app.navigation.TalnolorConfig;
import app.screen.ConfirmDialogBuilder;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;
import app.dialog.UpdateListener;

import de.talnolor.utils.AppUtils;

public class UpdateInstallTask extends StartupTask {

    public int titleRes;
    public int messageRes;

    public UpdateInstallTask(FollowUpHandler followUps, int titleRes, int messageRes) {
        super(TaskPriority.NORMAL, null);
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        final Activity activity = getActivity();

        if (activity != null) {
            // The listener picks the next step from success alone; requestCode is not used.
            final UpdateListener listener = (success, requestCode) -> {
                if (success) {
                    Intent i = new Intent();
                    i.setClassName(activity.getPackageName(), "de.talnolor.updater.MainActivity");
                    // FLAG_ACTIVITY_NEW_TASK starts the updater in its own task, since
                    // ShutdownTask finishes this activity right after.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                    execute(ShutdownTask.instance);
                } else {

                    if (TalnolorConfig.instance.getUpdateMode() == 2) {
                        execute(ShutdownTask.instance);
                    } else {
                        execute();
                    }
                }
            };

            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ConfirmDialogBuilder(activity, listener, titleRes, messageRes, 0).dialog.show();
                }
            });
        } else {
            // Without an activity no dialog can be shown, so startup simply continues.
            execute();
        }
    }
}
