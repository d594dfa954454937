package app.evvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.SearchedTrips;
import app.data.push.CalendarDate;
import app.kernel.ValidationResult;
import app.kernel.tariff.EvvoBexRequestParams;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.tariff.TariffDetailsViewModel;
import app.tariff.TicketFactory;
import de.talnolor.data.Location;
import stubs.StandInServers;

/**
 * Tariff search: the search screen's task turns the two stops into a tariff request, and the tariff
 * screen's loader gets the fares that the HCI stand-in computed for a trip between them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvvoBexTaskTest {

    /**
     * Written by onSearchResult; it stays null when the task reports incomplete input instead.
     */
    private EvvoBexRequestParams searched;
    /**
     * Written by onIncompleteInput with the kind of input that is missing.
     */
    private ValidationResult incomplete;

    @Test
    public void findsTheFareBetweenTwoStops() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SearchRequest request = new SearchRequest(null);
        request.startLocation.setValue(SearchedTrips.CENTRAL_STATION);
        request.targetLocation.setValue(SearchedTrips.UNIVERSITY);
        // Today's epoch day with time 800, the hhmm packing for 08:00.
        request.date.setValue(new CalendarDate((int) LocalDate.now().toEpochDay(), 800));
        // run is called directly on the test thread. The looper is idled afterwards, so any result
        // the task posts to the main thread reaches the callback before the assertion.
        new EvvoBexTask(request, new TariffFilterString(""), new EvvoBexTask.SearchCallback() {
            @Override
            public void onIncompleteInput(SearchRequest request, ValidationResult kind, Location l) {
            }

            @Override
            public void onSearchResult(EvvoBexRequestParams result) {
                searched = result;
            }
        }).run();
        ShadowLooper.idleMainLooper();
        assertNotNull(searched);

        // The view model gets the activity built above, and its loading is started by
        // loadFilterConfig.
        TariffDetailsViewModel loader = new TariffDetailsViewModel(activity, null, searched, false);
        loader.loadFilterConfig();
        // Polling stops at either outcome, a tariff or an error message, or after at most 200
        // rounds of 50 ms.
        for (int i = 0; i < 200 && loader.getTariffData().getValue() == null && loader.errorMessage.getValue() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertNull(loader.errorMessage.getValue());
        TicketFactory.TariffResult tariff = loader.getTariffData().getValue();
        assertNotNull(tariff);
        TicketFactory.TariffDetail fare = tariff.groups.get(0).fares.get(0);
        assertEquals("Adult", fare.name);
        assertEquals("€2.10", fare.price);
    }

    @Test
    public void missingStartIsReported() {
        SearchRequest request = new SearchRequest(null);
        request.targetLocation.setValue(SearchedTrips.UNIVERSITY);
        // the search screen's filter when none is given
        new EvvoBexTask(request, new TariffFilterString(null), new EvvoBexTask.SearchCallback() {
            @Override
            public void onIncompleteInput(SearchRequest request, ValidationResult kind, Location l) {
                incomplete = kind;
            }

            @Override
            public void onSearchResult(EvvoBexRequestParams result) {
                searched = result;
            }
        }).run();
        ShadowLooper.idleMainLooper();

        assertNull(searched);
        // Besides the missing result, the callback must have received INPUT_INCOMPLETE_START as
        // the kind.
        assertEquals(ValidationResult.INPUT_INCOMPLETE_START, incomplete);
    }
}
