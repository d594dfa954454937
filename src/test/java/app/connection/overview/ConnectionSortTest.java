package app.connection.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.conn.search.SearchedTrips;
import app.data.push.ConnectionList;
import app.navigation.AppPreferences;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;
import stubs.StandInServers;

/**
 * Connection overview, sort: the overview offers the sort orders of its connection group (from
 * haf_connection_group_config); picking "duration" there sorts the connections found shortest
 * first, as the overview's refresh sorts its list with the chosen order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionSortTest {

    @Test
    public void durationSortPutsTheShortestFirst() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        ConnectionList found = SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, new Location("Theatre", 10, 13402600, 52514100)).connectionHolder;
        // get(0) takes the first connection group from the config; the test expects it to offer
        // three sort modes.
        ConnectionGroupConfiguration group = TalnolorConfig.getInstance().getConnectionGroupConfigurations().getGroups().get(0);
        ConnectionSortOptionsLayout.SortModeAdapter sortModes = new ConnectionSortOptionsLayout.SortModeAdapter(app, group);
        assertEquals(3, sortModes.getItemCount());

        // A fresh FrameLayout parent and view type 0 are enough to make the holder, which is then
        // bound by hand instead of through a RecyclerView.
        ConnectionSortOptionsLayout.SortModeAdapter.SortModeViewHolder duration = sortModes.onCreateViewHolder(new FrameLayout(app), 0);
        sortModes.onBindViewHolder(duration, 1);
        assertEquals("Duration", duration.label.getText().toString());
        // The click on the label stores the choice; the sort below reads it back from
        // AppPreferences rather than naming DURATION itself.
        duration.label.performClick();
        found.sort(AppPreferences.getInstance().sortType);

        assertEquals(ConnectionSortType.DURATION, AppPreferences.getInstance().sortType);
        // Each neighbouring pair must be in non-decreasing duration; connections with equal
        // durations may stand in either order.
        for (int i = 1; i < found.getCount(); i++) {
            assertTrue(found.getConnection(i - 1).getDuration() <= found.getConnection(i).getDuration());
        }
        // S 3 rides from Central Station to Theatre in 5 minutes; tram and bus take longer
        assertEquals(5, found.getConnection(0).getDuration());
    }
}
