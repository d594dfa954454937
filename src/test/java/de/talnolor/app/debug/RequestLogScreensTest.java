package de.talnolor.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.booking.operations.VehicleInformationContinuation;
import app.logging.RequestLogger;
import app.logging.RequestLoggerHolder;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.net.bridge.RequestCallbackBridge;
import app.storage.StorageFactory;

import de.talnolor.booking.service.BookingService;
import de.talnolor.booking.viewmodel.TierBookingViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import stubs.StandInServers;

/**
 * Debug screens: with logging switched on, a request the app made (a booking offer, logged through
 * the bridge the booking screens set) is listed on the debug screen's log page under its day;
 * tapping it opens the log details, whose request page shows its method and URL, and whose share
 * offers the log through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLogScreensTest {

    @Test
    public void loggedRequestIsListedAndOpens() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        // The logger holder and the preference must be set before the request runs; otherwise
        // nothing is recorded for the debug screen to list.
        RequestLoggerHolder.init(new RequestLogger());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("logging_enabled", true).commit();

        BookingService service = new BookingService("http://127.0.0.1:" + StandInServers.BOOKING_PORT);
        // This bridge is the route by which the booking service's requests reach the logger.
        service.setLoggingCallback(new RequestCallbackBridge(app));
        service.setAccessToken("customer-1");
        TierBookingViewModel model = new TierBookingViewModel(app, service);
        model.setBookingContext("{\"providerId\":\"tier\"}");
        VehicleInformationContinuation information = new VehicleInformationContinuation(model);
        // runBlocking runs the suspending fetch on the test thread and returns only once it has
        // finished.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> information.invoke(continuation));
        assertTrue(model.vehicleName.getValue().startsWith("Scooter"));

        DebugInfoActivity debug = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        RecyclerView list = debug.findViewById(de.talnolor.common.R.id.list_logs);
        // The log list fills asynchronously; it needs at least two rows so that the row at
        // position 1, the one tapped below, exists.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        // A RecyclerView creates its child views only during layout; without measure and layout,
        // findViewByPosition would return null.
        list.layout(0, 0, 1000, 2000);
        TextView entry = (TextView) list.getLayoutManager().findViewByPosition(1);
        entry.performClick();

        Intent details = shadowOf(debug).getNextStartedActivity();
        assertEquals(LogDetailsActivity.class.getName(), details.getComponent().getClassName());
        LogDetailsActivity detailsScreen = Robolectric.buildActivity(LogDetailsActivity.class, details).setup().get();
        TextView url = detailsScreen.findViewById(de.talnolor.common.R.id.text_log_request_url);
        // The details screen fills in the URL after it starts, so the test waits for a non-empty
        // text.
        await(() -> url.getText().length() > 0);
        assertTrue(url.getText().toString(), url.getText().toString().startsWith("http://127.0.0.1:" + StandInServers.BOOKING_PORT + "/"));
        TextView method = detailsScreen.findViewById(de.talnolor.common.R.id.text_log_request_httpmethod);
        assertEquals("POST", method.getText().toString());

        // shared through the app's file provider
        assertTrue(shadowOf(detailsScreen).clickMenuItem(de.talnolor.common.R.id.menu_share));
        // The share intent may be started after a posted step, so the test waits until one is
        // recorded.
        await(() -> shadowOf(detailsScreen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(detailsScreen).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT, and that intent carries the
        // file URI as EXTRA_STREAM.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("de.talnolor.android.fileprovider", shared.getAuthority());
        // Looks up the shared file by the URI's last path segment under the cache directory.
        File file = new File(app.getCacheDir(), shared.getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(url.getText()));
    }

    /** Runs the main looper until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 30 seconds, checking the condition again after each pass.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs the queued main-looper work, then sleeps 20 ms so that background
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the deadline passes first, this assertion fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
