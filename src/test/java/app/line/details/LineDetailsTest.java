package app.line.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.SearchedTrips;
import app.data.push.Journey;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.screen.LineInfoFragment;
import app.storage.StorageFactory;
import b.a.u.delegate.HimProduct;
import de.talnolor.common.R;
import de.talnolor.location.info.LineStatusLineView;
import stubs.StandInServers;

/**
 * Line info: the line info screen for the line of a found connection's ride shows the line in its
 * head, fetches the line's details through the HCI transport (LineDetailsFetcher; the HCI
 * stand-in answers LineDetails) and binds the fetched line's messages to its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineDetailsTest {

    @Test
    public void lineInfoScreenShowsTheFetchedLine() throws Exception {
        StandInServers.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Journey ride = SearchedTrips.firstRide(SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, SearchedTrips.UNIVERSITY).connectionHolder.getConnection(0));

        LineInfoFragment screen = new LineInfoFragment(new HimProduct(ride));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        Object shown = screen.messageList.getAdapter();
        for (int i = 0; i < 200 && screen.messageList.getAdapter() == shown; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // the binder puts a list of the fetched line's messages in place of the empty one
        assertNotSame(shown, screen.messageList.getAdapter());
        LineStatusLineView head = screen.requireView().findViewById(R.id.line_status_head);
        assertEquals("Tram 1", head.product.getName());
        assertEquals("1", head.signetView.getText().toString());
    }
}
