package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.core.data.request.search.SearchListener.RequestType;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.talnolor.util.AboDatabase;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import stubs.StandInServers;

/**
 * Share: the connection details' share dialog, its mail button tapped, sends a mail intent whose
 * text holds the connection, as the HCI stand-in's ShareTrip wrote it from the reconstruction key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareConnectionTest {

    private ConnectionList found;

    @Test
    public void mailButtonSharesTheConnectionText() throws Exception {
        StandInServers.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Location from = new Location("Central Station", 1, 13405000, 52520000);
        Location to = new Location("University", 4, 13421100, 52512400);
        CalendarDate time = new CalendarDate((int) LocalDate.now().toEpochDay(), 800);
        BaseSearchService service = AboDatabase.createTimetableProvider(app, new ConnectionRequestParams(from, to, time));
        service.addListener(new SearchHandler() {
            @Override
            public void onResult(RequestType requestType, ConnectionList connections) {
                found = connections;
            }
        });
        service.searchNewConnection();
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Connection connection = found.getConnection(0);

        ShareDialog share = new ShareDialog(activity, connection, from, time);
        share.dialog.show();
        share.dialog.findViewById(R.id.button_email).performClick();
        Intent chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Central Station"));
        assertTrue(text, text.contains("University"));
    }
}
