/*
 * Startup step that shows the tutorial when it is enabled and the stored tutorialShown value
 * differs from the configured TUTORIAL_ID. The id is recorded in the firststart store before
 * showing, so each id is shown once.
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

import de.talnolor.utils.AppUtils;

/**
 * Shows the tutorial once per configured tutorial id.
 */
public class TutorialTask extends StartupTask {
    public final boolean force;

    public TutorialTask(FollowUpHandler followUps, boolean force) {
        super(TaskPriority.TUTORIAL, null);
        this.force = force;
    }

    @Override
    public void run() {
        AppCompatActivity activity = getActivity();

        boolean force = this.force;

        KeyValueStore storage = PushManager.getSharedStorage("firststart");
        boolean showTutorial = isTutorialEnabled(force);
        ReminderMap reminders = (ReminderMap) storage;
        // Comparing ids rather than a flag means that setting a new TUTORIAL_ID (default 1) shows
        // the tutorial again.
        boolean alreadyShown = reminders.preferences.contains("tutorialShown")
                && reminders.preferences.getString("tutorialShown", null)
                        .equals(TalnolorConfig.instance.store.getString("TUTORIAL_ID", "1"));

        boolean show;
        if (!alreadyShown && showTutorial) {
            String tutorialId = TalnolorConfig.instance.store.getString("TUTORIAL_ID", "1");
            // The id is stored even when no activity is available, so in that case the tutorial is
            // never shown for that id.
            StringUtils.putString(reminders.preferences, "tutorialShown", tutorialId);
            show = true;
        } else {
            show = false;
        }

        if (show && activity != null) {
            AppUtils.runOnUiThread(new ShowDialogRunnable(this, activity));
        } else {
            execute();
        }
    }

    private static boolean isTutorialEnabled(boolean force) {
        boolean enabled = TalnolorConfig.instance.getBoolean(
                "TUTORIAL_ENABLED", false);

        // Without force, TUTORIAL_IGNORE_APP_UPDATE disables the tutorial even when
        // TUTORIAL_ENABLED is true; force bypasses only that override.
        if (!force && TalnolorConfig.instance.getBoolean("TUTORIAL_IGNORE_APP_UPDATE", false)) {
            enabled = false;
        }

        return enabled;
    }
}
