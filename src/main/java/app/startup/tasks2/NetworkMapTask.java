package app.startup.tasks2;

import app.map.overlay3.NetworkMapManager;
import app.net.PushManager;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;
import app.storage.KeyValueStore;

/**
 * Reloads the stored network map list if a refresh was requested.
 */
public class NetworkMapTask extends StartupTask {

    public boolean refresh;

    public NetworkMapTask(FollowUpHandler followUpHandler, boolean refresh) {
        super(TaskPriority.NORMAL, null);
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (getActivity() != null) {
            // The reload runs only when a refresh was requested and an activity exists; the queue
            // continues either way.
            if (refresh) {
                // makes sure the map plan store is initialized
                NetworkMapManager mapPlanStore = NetworkMapManager.INSTANCE;

                new NetworkMapManager.NetworkMapLoader(getActivity(), null, true).run();
            }
        }
        execute();
    }
}
