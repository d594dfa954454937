package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.push.CalendarDate;
import app.data.push.Station;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandInServers;

/** Events: the events screen lists the events of the day picked, from the HCI stand-in (EventLocGeoPos); an event's details show its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventSearchTest {

    @Test
    public void eventsOfADay() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventOverviewFragment overview = new EventOverviewFragment();
        // commitNow attaches the fragment at once, so requireView works on the lines that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, overview).commitNow();
        // The day is given as an epoch day with time 0.
        CalendarDate day = new CalendarDate((int) LocalDate.of(2026, 12, 15).toEpochDay(), 0);
        new DateTimeListener(overview).onSelected(day, true);
        EventListAdapter list = (EventListAdapter) ((CustomListView) overview.requireView().findViewById(R.id.list_events)).getAdapter();
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, running the main looper
        // each round so posted results are delivered. It waits both for events to be set and for
        // loading to end.
        for (int i = 0; i < 200 && (list.events == null || overview.getListViewModel().getLoading().getValue()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        EventViewModel viewModel = overview.getListViewModel();
        assertNull(viewModel.getError().getValue());
        List<Station> events = list.events;
        assertEquals(2, events.size());
        assertEquals("Cup final", events.get(0).getName());
        assertEquals("Stadium", events.get(0).getLocation().getName());
        assertEquals("Winter concert", events.get(1).getName());

        // The event is set on the overview's view model before the details fragment is added,
        // because that fragment's page is expected to come from this event.
        viewModel.event = events.get(0);
        EventDetailsFragment details = new EventDetailsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        WebView page = details.requireView().findViewById(R.id.container);
        assertEquals("http://127.0.0.1:8099/events/cup-final.html", shadowOf(page).getLastLoadedUrl());
    }
}
