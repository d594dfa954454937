/*
 * Startup step for wear-capable devices. It queries the wear_device capability, continues the
 * chain, and then runs the initial favorite sync once, recording it in the firststart store.
 */
package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;
import app.storage.KeyValueStore;
import app.storage.ReminderMap;
import app.util.StringUtils;
import app.wear.FavoriteSync;
import app.wear.QuickActionCallback;
import app.wear.WearClient;

import de.talnolor.utils.AppUtils;

/**
 * Queries the wear device capability and triggers the initial favorite sync once,
 * using the firststart storage.
 */
public class WearSyncTask extends StartupTask {
    public WearSyncTask(FollowUpHandler followUps) {
        super(TaskPriority.NORMAL, null);
    }

    @Override
    public void run() {
        if (!AppUtils.isWearSupported()) {
            execute();
            return;
        }

        AppCompatActivity activity = getActivity();
        if (activity != null) {
            WearClient wearClient = WearClient.getInstance(activity);
            // The capability query needs an activity, but the favorite sync below still runs
            // without one.
            wearClient.getCapability("wear_device", new QuickActionCallback(null));
        }

        execute();

        KeyValueStore storage = PushManager.getSharedStorage("firststart");

        if (AppUtils.isFavoriteSyncEnabled()) {
            if (AppUtils.isWearSupported()) {
                ReminderMap reminders = (ReminderMap) storage;
                // The initial_favorite_sync key is written only after syncFavorites returns, so if
                // the sync throws it is attempted again on a later run.
                if (!reminders.preferences.contains("initial_favorite_sync")) {
                    FavoriteSync.syncFavorites();
                    StringUtils.putString(reminders.preferences, "initial_favorite_sync", "true");
                }
            }
        }
    }
}
