/*
 * Searches a trip from Central Station to Stadium in the started app, opens the first connection's
 * details and checks their text for a section labelled as a change and none labelled as a drive,
 * each step polling through AppStartTest.await until the fragment in content_field_view1 is the
 * expected screen.
 */
package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.startingWith;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.cache.details.ConnectionGroupNavigator;
import de.talnolor.android.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * A change in a connection's details, from the start: Central Station -> Stadium changes from Tram 1 to Bus 20 at
 * Town Hall, and the details name that section a change, not a drive.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChangeLabelFromStartTest {

    @Test
    public void detailsNameTheChangeAChange() throws Exception {
        TalnolorApp activity = AppStartTest.startPastTutorial();
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station");
        AppStartTest.pick(activity, R.id.input_target, "Stad", "Stadium");
        activity.findViewById(R.id.button_search_start).performClick();
        // The wait also requires connectionList to be set, so the overview has its results and its
        // list has a first row to tap.
        ConnectionGroupNavigator overview = await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1)
                instanceof ConnectionGroupNavigator found && found.connectionList != null ? found : null);

        // Taps the list's first child, whatever row type it is.
        tap(overview.listView.getChildAt(0));

        // Waiting for a non-null connection makes sure the details have their data before their
        // view is searched for text.
        View details = await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1)
                instanceof ConnectionDetailsScreen found && found.connection != null ? found.getView() : null);
        // Polled, since the section labels may be laid out after the connection arrives.
        assertNotNull(await(() -> startingWith(details, "Change, ")));
        // Checked once only, after the change label is found, so the sections are already on
        // screen when no drive label shows.
        assertNull(startingWith(details, "Drive"));
    }
}
