/*
 * Checks that TicketBackendTask holds startup until a backend is chosen, using a test connector
 * whose selection state is a single field. The connector is registered for the activity through
 * CoroutineUtils. The task runs and shows the connector's dialog. Only dismissing that dialog,
 * after the field has been set, makes the task hand on once.
 */
package app.startup.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.ticketing.TrackingListener;
import app.coroutine.util.CoroutineUtils;
import app.startup.tasks.StartupTask;
import de.talnolor.data.TariffProductData;
import de.talnolor.ticketing.TicketEosConnector;

/** At start, a ticket connector whose backend the user has to choose first gets that choice before startup goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketBackendTaskTest {

    /** A ticket connector (an outside SDK) whose backend is chosen in a dialog. */
    static final class ChoosingConnector extends TicketEosConnector {
        /**
         * Null until a choice is made; isBackendSelectionRequired reads it, so setting it ends the
         * requirement.
         */
        String backend;
        /**
         * Counts calls to showBackendSelectionDialog so the test can tell exactly one dialog was
         * asked for.
         */
        int dialogsShown;

        @Override
        public boolean hasFeatureBackendSelectableByUser(Context context) {
            return true;
        }

        @Override
        public boolean isBackendSelectionRequired(Context context) {
            return backend == null;
        }

        /**
         * Builds a one-item list dialog whose item sets backend, attaches the caller's dismiss
         * listener so closing it reports back, shows it and returns true; allowClose is not used.
         */
        @Override
        public boolean showBackendSelectionDialog(Context context, boolean allowClose, DialogInterface.OnDismissListener listener) {
            dialogsShown++;
            AlertDialog dialog = new AlertDialog.Builder(context).setItems(new String[]{"north"}, (d, which) -> backend = "north").create();
            dialog.setOnDismissListener(listener);
            dialog.show();
            return true;
        }

        /**
         * The remaining overrides do nothing or return fixed values (false, an empty list).
         */
        @Override public void initialize(Context context, String clientId, String secret, String erpCode, boolean debug) { }
        @Override public void initTracking(Context context, TrackingListener tracker, String userId) { }
        @Override public void showSettingsScreen(Activity context, boolean allowClose) { }
        @Override public void showTicketsScreen(Activity context, int tabIndex) { }
        @Override public void showProduct(Activity context, TariffProductData tariffProductData) { }
        @Override public void showPurchasedTicket(Context context, String ticketCode) { }
        @Override public boolean isTicketAvailable(Context context, TariffProductData ticket) { return false; }
        @Override public List<String> getValidTicketsList(Context context) { return Collections.emptyList(); }
    }

    @Test
    public void startupWaitsForTheBackendChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChoosingConnector connector = new ChoosingConnector();
        // Registering the connector for the activity is how the task finds it.
        CoroutineUtils.registerService(activity, connector);
        List<StartupTask[]> continued = new ArrayList<>();
        TicketBackendTask task = new TicketBackendTask(null);
        task.activityRef = new WeakReference<>(activity);
        task.handler = continued::add;

        task.run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, connector.dialogsShown);
        // With the dialog open and no backend set, the task has handed nothing on.
        assertTrue("startup goes on only after the choice", continued.isEmpty());

        // The field is set directly instead of clicking the list item; the dismiss that follows
        // runs the listener, at which point isBackendSelectionRequired now returns false.
        connector.backend = "north";
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // One hand-on after the dismiss, so startup resumed exactly once.
        assertEquals(1, continued.size());
    }
}
