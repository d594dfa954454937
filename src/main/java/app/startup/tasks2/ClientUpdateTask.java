/*
 * Startup step that reads the server-side client version state and, unless it is OK, holds startup
 * behind a version dialog. Startup goes on only from that dialog's button. With no activity, or
 * with an OK state, it calls execute() at once.
 */
package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;

import app.clientinfo.ClientInfo;
import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

public class ClientUpdateTask extends StartupTask {
    public ClientUpdateTask(FollowUpHandler followUps) {
        super(TaskPriority.CLIENTUPDATE, null);
    }

    @Override
    public void run() {
        AppCompatActivity activity = getActivity();

        // Without an activity no dialog can be shown, so the version check is skipped.
        if (activity == null) {
            execute();

        } else {
            ClientInfo.VersionState state = AboDatabase.getServerSideClientInfo(activity).getVersionState();

            if (state != ClientInfo.VersionState.OK) {
                // Every state other than OK shows the dialog, passing on
                // the actual state. Startup continues only from the dialog button.
                CoroutineUtils.showVersionDialog(
                        activity,
                        state,
                        (dialog, which) -> execute());

            } else {
                execute();
            }
        }
    }
}
