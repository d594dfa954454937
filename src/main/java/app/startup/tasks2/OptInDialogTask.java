/*
 * Decides at startup whether the opt-in dialog is needed. It compares the configured
 * SIMPLE_OPT_IN_DIALOG_ID with the last confirmed id in DIALOG_ID_STORAGE. It then either posts
 * OptInDialogRunnable to the UI thread or continues at once.
 */
package app.startup.tasks2;

import app.navigation.TalnolorConfig;
import app.navigation.SettingsHolder;
import app.net.PushManager;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;
import app.storage.ReminderMap;
import de.talnolor.utils.AppUtils;

public class OptInDialogTask extends StartupTask {
    public OptInDialogTask(FollowUpHandler followUpHandler) {
        super(TaskPriority.OPT_IN, null);
    }

    @Override
    public void run() {
        SettingsHolder mainConfig = TalnolorConfig.getInstance();
        int optInId = mainConfig.store.getInt("SIMPLE_OPT_IN_DIALOG_ID", 0);
        ReminderMap sharedStorage = (ReminderMap) PushManager.getSharedStorage("DIALOG_ID_STORAGE");
        // No stored id counts as Integer.MIN_VALUE, so any positive configured id is treated as
        // unconfirmed.
        int confirmedId = sharedStorage.preferences.contains("LAST_CONFIRMED_ID") ? Integer.parseInt(sharedStorage.preferences.getString("LAST_CONFIRMED_ID", null)) : Integer.MIN_VALUE;
        // For example, configured 3 with stored "2" shows the dialog, stored "3" skips it, and
        // configured 0 never shows it.
        boolean wasNotConfirmed = optInId > 0 && optInId > confirmedId;

        if (wasNotConfirmed) {
            AppUtils.runOnUiThread(new OptInDialogRunnable(this));
        } else {
            execute();
        }
    }
}
