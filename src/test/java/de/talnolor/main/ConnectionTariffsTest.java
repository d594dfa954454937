package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;
import app.tariff.TariffFragment;
import de.talnolor.android.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ConnectionView;

/**
 * Fares of a connection from the started app: a trip searched on the planner, a connection of the overview
 * tapped, and its details list the fares that the HCI stand-in computed for the ride (the details ask for them,
 * as the shipped config's TARIFF_REFRESH_MODE=CON_DETAILS says) in their tariff list; the button below it opens the
 * tariff screen with all the fares of the ride. A fare's "Buy ticket" hands it to the ticket shop.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConnectionTariffsTest {

    private TalnolorApp activity;

    @Test
    public void detailsListTheFaresOfTheConnection() throws Exception {
        ConnectionDetailsScreen details = openDetails();
        RecyclerView fares = fares(details);
        // The stand-in's fare for the ride
        View fare = find(fares, "Adult");
        assertNotNull(fare);
        String price = ((TextView) ((View) fare.getParent()).findViewById(R.id.text_tariff_price)).getText().toString();
        assertTrue(price, price.matches("€\\d+\\.\\d\\d"));
        // The overview names the adult's ticket only; the tariff screen lists the whole set, the child's too
        assertNull(find(fares, "Child"));
        AppStartTest.tap(details.requireView().findViewById(R.id.button_show_tariff_list));
        TariffFragment tariffs = (TariffFragment) await(() -> screen() instanceof TariffFragment ? screen() : null);
        assertNotNull(await(() -> find(tariffs.requireView().findViewById(R.id.list_tariff_view), "Child")));
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void faresStayListedAfterTheTariffScreenAndBack() throws Exception {
        ConnectionDetailsScreen details = openDetails();
        // On this screen the list starts near the bottom of the first screen: it lays out every fare row all the same
        RecyclerView fares = fares(details);
        assertEquals(fares.getAdapter().getItemCount(), fares.getChildCount());
        AppStartTest.tap(details.requireView().findViewById(R.id.button_show_tariff_list));
        await(() -> screen() instanceof TariffFragment ? screen() : null);
        activity.onBackPressed();
        fares = fares((ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null));
        assertNotNull(find(fares, "Adult"));
        assertEquals(fares.getAdapter().getItemCount(), fares.getChildCount());
    }

    @Test
    public void buyTicketHandsTheFareToTheTicketShop() throws Exception {
        // The overview's fare: the adult's
        AppStartTest.tap(find(fares(openDetails()), "Buy ticket"));

        // The shop's stand-in shows the product it was handed (its booking data) and sells nothing
        Dialog shop = await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(shop);
        String product = ((TextView) shop.findViewById(android.R.id.message)).getText().toString();
        assertTrue(product, product.startsWith("Single ticket, Adult\n"));
        assertTrue(product, product.endsWith("Not bought: no payment is possible here."));
    }

    /** The details of the first connection of a trip searched from Central Station to University. */
    private ConnectionDetailsScreen openDetails() throws InterruptedException {
        activity = AppStartTest.startPastTutorial();
        await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null);
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station");
        AppStartTest.pick(activity, R.id.input_target, "Univ", "University");
        activity.findViewById(R.id.button_search_start).performClick();
        View row = await(() -> screen() instanceof ConnectionGroupNavigator ? connectionRow(((ConnectionGroupNavigator) screen()).listView) : null);
        row.performClick();
        return (ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);
    }

    /** The details' tariff list, once it shows the fares. */
    private static RecyclerView fares(ConnectionDetailsScreen details) throws InterruptedException {
        RecyclerView fares = await(() -> {
            RecyclerView list = details.requireView().findViewById(R.id.list_overview_tariff);
            return list.isShown() && list.getChildCount() > 0 ? list : null;
        });
        assertNotNull(fares);
        return fares;
    }

    /** The first row of the overview's list that shows a connection. */
    private static View connectionRow(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ConnectionView) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
