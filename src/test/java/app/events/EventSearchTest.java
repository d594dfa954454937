package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.data.push.CalendarDate;
import app.data.push.Station;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.android.R;

import java.time.LocalDate;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/** Events: the events screen's model loads the events of a day from the HCI stand-in (EventLocGeoPos); an event's details show its page. */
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
        EventViewModel viewModel = new ViewModelProvider(activity).get(EventViewModel.class);
        CalendarDate day = new CalendarDate((int) LocalDate.of(2026, 12, 15).toEpochDay(), 0);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> viewModel.update(day, continuation));

        assertNull(viewModel.getError().getValue());
        List<Station> events = viewModel.getEventsResult().getValue().getStations();
        assertEquals(2, events.size());
        assertEquals("Cup final", events.get(0).getName());
        assertEquals("Stadium", events.get(0).getLocation().getName());
        assertEquals("Winter concert", events.get(1).getName());

        viewModel.event = events.get(0);
        EventDetailsFragment details = new EventDetailsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        WebView page = details.requireView().findViewById(R.id.container);
        assertEquals("http://127.0.0.1:8099/events/cup-final.html", shadowOf(page).getLastLoadedUrl());
    }
}
