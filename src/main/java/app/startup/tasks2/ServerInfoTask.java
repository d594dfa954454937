/*
 * Startup step that continues the chain immediately and then builds a server info request from
 * configuration flags. Each enabled flag sets a field on an RssSyncState. The request is sent only
 * if at least one flag contributed.
 */
package app.startup.tasks2;

import android.app.Activity;
import android.text.TextUtils;

import app.config.ConfigCache;
import app.talnolor.util.AboDatabase;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.rss.state.RssSyncState;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import de.talnolor.app.menu.NavigationActionProvider;

public class ServerInfoTask extends StartupTask {
    public ServerInfoTask(FollowUpHandler followUps) {
        super(TaskPriority.HIGH, followUps);
    }

    @Override
    public void run() {
        // execute() comes first, so later startup steps do not wait for the server request.
        execute();
        Activity activity = getActivity();
        if (activity == null) return;
        TalnolorConfig preferences = TalnolorConfig.instance;
        RssSyncState config = new RssSyncState();
        boolean send = false;

        // Connection groups are requested unless the server info mode is 1; the cached connection
        // group configurations are cleared beforehand.
        if (preferences.getServerInfoMode() != 1) {
            if (preferences.getBoolean("SRVINFO_CONNECTION_GROUPS", false)) {
                ConfigCache cc = ConfigCache.getInstance();
                activity.getApplicationContext();
                cc.connectionGroupConfigurations = null;
                config.hasError = true;
                send = true;
            }
        }

        if (preferences.store.properties.containsKey("SERVER_INFO_KEYS")
                && !TextUtils.isEmpty(preferences.store.getString("SERVER_INFO_KEYS", null))) {
            // The comma-separated SERVER_INFO_KEYS value becomes request entries; for example
            // "a,b" yields the two entries a and b. An empty value is excluded by the isEmpty
            // check above.
            String service = "SERVER_INFO_KEYS";
            String def = null;
            String keysStr = preferences.store.getString(service, def);
            String[] keysArr = keysStr.split(",");
            for (String key : keysArr) {
                config.entries.add(key);
            }
            send = true;
        }

        // Event categories are requested when the filter is enabled (the default) and an events
        // navigation action exists.
        if (TalnolorConfig.instance.getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true)
                && NavigationActionProvider.getAction("events") != null) {
            config.isDirty = true;
            send = true;
        }

        if (TalnolorConfig.instance.getBoolean("MAP_USE_SERVER_LAYERS", false)) {
            config.isComplete = true;
            send = true;
        }

        if (send) {
            AboDatabase.sendRequestAndNotify(
                    activity,
                    config,
                    PushManager.createSession(activity),
                    null);
        }
    }
}
