package de.talnolor.app.menu.navigationactions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.coroutine.util.CoroutineUtils;
import app.navigation.TalnolorConfig;
import de.talnolor.ticketing.TicketEosConnector;
import stubs.TicketShopStandIn;

/**
 * Ticket shop: the menu's ticket shop entry opens the tickets screen of the ticket connector in use,
 * which shows that no ticket was bought (the shop's stand-in sells nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketShopTest {

    @Test
    public void ticketShopShowsNoBoughtTicket() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        // as the application puts the connector in use at start
        CoroutineUtils.registerService(app, new TicketShopStandIn());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        TicketShop.INSTANCE.execute(activity, null);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog tickets = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No tickets bought.", shadowOf(tickets).getMessage().toString());
        assertEquals(0, CoroutineUtils.getService(TicketEosConnector.class).getValidTicketsList(activity).size());
    }
}
