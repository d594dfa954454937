/*
 * Simulates five starts on one activity, each running a fresh SmartReviewTask after its static
 * firstRun flag is reset, with a shared list recording every hand-on. A config property places the
 * reminder on the third start. The first two starts add two entries and show no dialog. The third
 * shows a dialog and adds nothing until its positive button, which adds one entry and starts an
 * activity with a market URI for this package. Starts four and five add entries without a new
 * dialog.
 */
package app.startup.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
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
 * Rating: with the reminder configured for the third start, the first two starts go on without a
 * question; the third asks to rate the app, and "Rate now" opens the app's store page and stops
 * further reminders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartReviewTaskTest {

    /**
     * A new task is built on every call, so the start count that makes the third start differ must
     * be kept outside the task object.
     */
    private static void start(AppCompatActivity activity, List<StartupTask[]> continued) {
        // each start is a new process
        SmartReviewTask.firstRun = true;
        SmartReviewTask task = new SmartReviewTask(null);
        task.activityRef = new WeakReference<>(activity);
        task.handler = continued::add;
        // run is followed by an idle so a posted dialog is showing, or a posted hand-on recorded,
        // before the caller checks.
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdStartAsksForARating() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        TalnolorConfig.instance.store.properties.setProperty("SHOW_RATING_REMINDER_STARTS", "3");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<StartupTask[]> continued = new ArrayList<>();

        start(activity, continued);
        start(activity, continued);
        // Null means no dialog at all was shown during the first two starts.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, continued.size());

        start(activity, continued);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Still two entries: while the question is open, this start has not handed on.
        assertEquals(2, continued.size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, continued.size());
        // The next intent Robolectric recorded from the activity must carry the store URI built
        // from this app's package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        start(activity, continued);
        start(activity, continued);
        assertEquals(5, continued.size());
        // The latest dialog is still the third start's one, so starts four and five asked nothing
        // while handing on normally.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
