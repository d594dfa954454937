/*
 * Searches between SearchedTrips' two stops on the servers StandInServers starts and builds a
 * ShareDialog for the first connection. It taps the e-mail button and inspects the chooser that
 * Robolectric records as started from the activity. The intent appears asynchronously, hence the
 * polling.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.SearchedTrips;
import app.data.push.Connection;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import de.talnolor.common.R;
import stubs.StandInServers;

/**
 * Share: the connection details' share dialog, its mail button tapped, sends a mail intent whose
 * text holds the connection, as the HCI stand-in's ShareTrip wrote it from the reconstruction key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareConnectionTest {

    @Test
    public void mailButtonSharesTheConnectionText() throws Exception {
        StandInServers.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Connection connection = SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, SearchedTrips.UNIVERSITY).connectionHolder.getConnection(0);

        // The connection's arrival stop location and its calendar are given as the place and time
        // to share.
        ShareDialog share = new ShareDialog(activity, connection, connection.getArrivalStop().getLocation(), connection.getCalendar());
        // The dialog is shown first so that its views exist when the e-mail button is looked up.
        share.dialog.show();
        share.dialog.findViewById(R.id.button_email).performClick();
        Intent chooser = null;
        // The loop polls up to 200 times, 50 ms apart. getNextStartedActivity returns null until
        // an intent is recorded.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(chooser);
        // The started intent is a chooser, and the mail intent itself sits inside it under
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The whole text is the failure message. Both stop names must appear in the shared text.
        assertTrue(text, text.contains("Central Station"));
        assertTrue(text, text.contains("University"));
    }
}
