/*
 * Runs the opt-in task twice on one activity and counts the hand-ons its handler receives. A
 * property in the config store supplies the dialog id before any run. The first run must show a
 * dialog and record nothing until accept is clicked. The second run must record at once without
 * showing another dialog.
 */
package app.startup.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.startup.tasks.StartupTask;
import app.storage.StorageFactory;

/**
 * Consent: with an opt-in dialog configured, startup waits until the user accepts it; the accepted
 * dialog's id is kept, so the next start goes on without asking again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptInDialogTaskTest {

    /**
     * Wires the activity and a handler that appends each hand-on to the list, runs the task, then
     * idles the main looper so a dialog it posted is showing before the caller checks; the
     * returned task is unused by the test.
     */
    private static OptInDialogTask start(AppCompatActivity activity, List<StartupTask[]> continued) {
        OptInDialogTask task = new OptInDialogTask(null);
        task.activityRef = new WeakReference<>(activity);
        task.handler = continued::add;
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void startupWaitsForConsentOnce() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        TalnolorConfig.instance.store.properties.setProperty("SIMPLE_OPT_IN_DIALOG_ID", "3");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<StartupTask[]> continued = new ArrayList<>();

        start(activity, continued);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue("startup goes on only after consent", continued.isEmpty());

        // The accept button's id comes from the common module's resources, not the app's.
        dialog.findViewById(de.talnolor.common.R.id.accept_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, continued.size());

        // The consent is not reset between runs, so this second run must hand on immediately; the
        // latest dialog staying the first one's instance shows none was created.
        start(activity, continued);
        assertEquals(2, continued.size());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
