package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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
 * tariff screen with all the fares of the ride.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConnectionTariffsTest {

    private TalnolorApp activity;

    @Test
    public void detailsListTheFaresOfTheConnection() throws Exception {
        activity = AppStartTest.startPastTutorial();
        await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null);
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station");
        AppStartTest.pick(activity, R.id.input_target, "Univ", "University");
        activity.findViewById(R.id.button_search_start).performClick();
        View row = await(() -> screen() instanceof ConnectionGroupNavigator ? connectionRow(((ConnectionGroupNavigator) screen()).listView) : null);
        row.performClick();

        ConnectionDetailsScreen details = (ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen ? screen() : null);
        RecyclerView fares = await(() -> {
            RecyclerView list = details.requireView().findViewById(R.id.list_overview_tariff);
            return list.isShown() && list.getChildCount() > 0 ? list : null;
        });
        assertNotNull(fares);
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
