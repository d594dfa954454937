/*
 * Startup task that decides once per whats-new id whether to show the panel, recording the shown
 * id in the firststart store.
 */
package app.startup.tasks2;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;
import app.storage.KeyValueStore;

import de.talnolor.utils.AppUtils;

/**
 * Loads and shows the whats new panel.
 */
public class WhatsNewTask extends StartupTask {

    public final boolean firstStart;

    public WhatsNewTask(FollowUpHandler followUpHandler, boolean firstStart) {
        super(TaskPriority.WHATS_NEW, null);
        this.firstStart = firstStart;

    }

    @Override
    public void run() {

        AppCompatActivity activity = getActivity();
        if (activity == null) {
            execute();
            return;
        }

        boolean showWhatsNew = false;
        if (TalnolorConfig.instance.getBoolean("WHATS_NEW_ENABLED", false) && !TextUtils.isEmpty(TalnolorConfig.instance.getWhatsNewUrl())) {
            KeyValueStore firstStartStore = PushManager.getSharedStorage("firststart");
            // On first start the current id is recorded without showing the panel, so a fresh
            // install never sees the panel for that id.
            if (firstStart) {
                firstStartStore.putString("whatsNewShown", TalnolorConfig.instance.getWhatsNewId());
            } else {
                // Example: a stored id "a" and a configured id "b" show the panel and store "b";
                // the next start then finds them equal and skips it.
                showWhatsNew = firstStartStore.isUnset("whatsNewShown") || !firstStartStore.get("whatsNewShown").equals(TalnolorConfig.instance.getWhatsNewId());
                if (showWhatsNew) {
                    firstStartStore.putString("whatsNewShown", TalnolorConfig.instance.getWhatsNewId());
                }
            }
        }

        // When the panel is shown, this method does not call execute(); the WhatsNewRunnable
        // receives the task instead.
        if (showWhatsNew) {
            AppUtils.runOnUiThread(new WhatsNewRunnable(this, activity));
        } else {
            execute();
        }
    }
}
