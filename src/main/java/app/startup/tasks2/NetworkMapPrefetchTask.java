/*
 * Startup task that calls execute() first and then, if an activity is available, runs a
 * NetworkMapLoader synchronously through its run method.
 */
package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;
import app.map.overlay3.NetworkMapManager;
import app.navigation.TalnolorConfig;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

/**
 * Prefetches the network map, if a network map server is configured.
 */
public class NetworkMapPrefetchTask extends StartupTask {

    public NetworkMapPrefetchTask(FollowUpHandler followUpHandler) {
        super(TaskPriority.NORMAL, null);
    }

    @Override
    public void run() {
        // execute() comes before the checks, so it is reached even when there is no activity or no
        // server URL.
        execute();

        AppCompatActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        NetworkMapManager manager = NetworkMapManager.INSTANCE;
        if (
                !TalnolorConfig.instance.store.getString("NETWORKMAP_SERVER_URL", "").isEmpty()
        ) {
            new NetworkMapManager.NetworkMapLoader(activity, null, false).run();
        }
    }
}
