package app.beltetro.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.coroutine.util.CoroutineUtils;
import app.nav.container.NavigationProvider;
import app.navigation.RecordingNavigation;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.ticket.web.BelteTroBridge;
import app.ticket.web.TicketFetchers;
import app.ticket.web.WebTicketFragment;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.web.TicketStorage;
import stubs.StandInServers;

/**
 * Web tickets: a ticket that the shop's page hands over to the app's bridge is fetched from the
 * shop (its page, over HTTPS) and stored, and the web ticket overview lists it and counts it as
 * valid until its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketOverviewTest {

    /** A screen host; nothing in this test navigates. */
    public static class Host extends AppCompatActivity implements NavigationProvider {
        @Override
        public ScreenNavigation getScreenNavigation() {
            return null;
        }
    }

    @Test
    public void fetchedTicketIsListed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        Application app = activity.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        StandInServers.start();
        // as the application sets up the ticket fetchers where the config names the shop's ticket page
        assertTrue(CoroutineUtils.isTicketFetchingEnabled());
        TicketFetchers.init(app);
        // the shop sells nothing: the test itself records the ticket as bought there
        HttpURLConnection bought = (HttpURLConnection) new URL("https://127.0.0.1:" + StandInServers.WEB_SHOP_PORT + "/bought?id=T-1&name=Day%20ticket").openConnection();
        bought.setRequestMethod("POST");
        assertEquals(204, bought.getResponseCode());
        BelteTroBridge bridge = new BelteTroBridge(activity, null, null, null, null, Collections.emptyMap(), null);
        String today = LocalDate.now().toString();
        // as the shop's ticket page does for each ticket bought there
        bridge.fetchTicket("https://127.0.0.1:" + StandInServers.WEB_SHOP_PORT + "/ticket/T-1", "https://127.0.0.1:" + StandInServers.WEB_SHOP_PORT + "/error",
                "T-1", "Day ticket", "Zone A", "€5.00", today + "T07:30:00Z", today + "T00:00:00Z", LocalDate.now().plusDays(1) + "T00:00:00Z");
        Ticket stored = TicketStorage.getInstance().findTicketById("T-1");
        for (int i = 0; i < 200 && stored.getStatus() == Ticket.State.LOADING; i++) {
            Thread.sleep(50);
            stored = TicketStorage.getInstance().findTicketById("T-1");
        }
        assertEquals(Ticket.State.LOADED, stored.getStatus());
        assertTrue(stored.getTicketObject().contains("Day ticket"));
        assertTrue(stored.getValidUntil() > System.currentTimeMillis());

        TicketOverviewFragment screen = new TicketOverviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, screen.adapter.getItemCount());
        assertEquals(View.GONE, screen.noTicketsText.getVisibility());
        assertTrue(screen.footerText.getText().toString(), screen.footerText.getText().toString().startsWith("1 valid ticket, as of"));
    }

    @Test
    public void failedTicketOpensItsErrorPage() {
        AppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        Application app = activity.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        // a store of this test's own, so the tests after it find the store as they would without it
        TicketStorage before = TicketStorage.instance;
        TicketStorage.instance = null;
        try {
            Ticket failed = new Ticket();
            failed.setId("T-404");
            failed.setName("Day ticket");
            failed.setErrorURL("https://shop.example/error");
            failed.setHttpStatus(404);
            failed.setStatus(Ticket.State.FAILED);
            TicketStorage.getInstance().insert(failed);

            RecordingNavigation navigation = new RecordingNavigation();
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(new TicketAdapter(activity, navigation));
            activity.setContentView(list);
            shadowOf(Looper.getMainLooper()).idle();
            // a tap on the failed ticket shows the shop's error page for it
            list.getChildAt(0).performClick();

            assertEquals(1, navigation.shown.size());
            assertEquals("https://shop.example/error", ((WebTicketFragment) navigation.shown.get(0)).url);
        } finally {
            TicketStorage.instance = before;
        }
    }
}
