/*
 * Startup step that shows a ticket backend selection UI only when four conditions hold: ticket
 * service support is reported, a connector and an activity exist, and the connector says a
 * user-selectable backend must be chosen. Otherwise it continues the chain at once.
 */
package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;

import app.coroutine.util.CoroutineUtils;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.utils.AppUtils;

public class TicketBackendTask extends StartupTask {
    public TicketBackendTask(FollowUpHandler followUps) {
        super(TaskPriority.LOW, null);
    }

    @Override
    public void run() {
        if (!CoroutineUtils.isServiceSupported(3)) {
            execute();
            return;
        }

        TicketEosConnector service = CoroutineUtils.getService(TicketEosConnector.class);
        AppCompatActivity activity = getActivity();
        boolean uiRequired = service != null
                && activity != null
                && service.hasFeatureBackendSelectableByUser(activity)
                && service.isBackendSelectionRequired(activity);

        if (uiRequired) {
            // This path does not call execute() itself; the runnable receives this task.
            AppUtils.runOnUiThread(new TicketBackendRunnable(this, service, activity));
        } else {
            execute();
        }
    }
}
