package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Journey;
import app.history.CacheManager;
import app.navigation.TalnolorConfig;
import app.screen.JourneyDetailsScreen;
import de.talnolor.android.R;
import de.talnolor.data.MatchingJourney;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;
import trainsearch.TrainSearchResultScreen;

/**
 * Trip planning from the started app, past the search that AppStartTest makes: the overview's later button adds
 * later connections, the header of a saved search offers to remove it, a connection opens its details with its
 * sections and stops, a ride there opens its journey details, a product switched off on the options screen leaves
 * the request, the share button hands the connection to a mail, a train is found by its number, and a search with no
 * destination tells the user so.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TripPlanningTest {

    private TalnolorApp activity;

    /** A first start, as in AppStartTest, with the tutorial paged through. */
    @Before
    public void start() throws Exception {
        activity = AppStartTest.startPastTutorial();
        assertNotNull(await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null));
    }

    @Test
    public void bothFieldsShowThePickedLocations() throws Exception {
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station");
        AppStartTest.pick(activity, R.id.input_target, "Univ", "University");

        assertNotNull(await(() -> shown("University")));
        assertNotNull(shown("Central Station"));
    }

    @Test
    public void laterButtonAddsLaterConnections() throws Exception {
        ConnectionGroupNavigator overview = search();
        int firstPage = overview.connectionList.getCount();
        int lastDeparture = overview.connectionList.getConnection(firstPage - 1).getDepartureStop().getDepartureTime();

        tap(await(() -> shown("Later")));

        ConnectionList paged = await(() -> overview.connectionList.getCount() > firstPage ? overview.connectionList : null);
        assertNotNull(paged);
        assertTrue(paged.getConnection(firstPage).getDepartureStop().getDepartureTime() > lastDeparture);
    }

    @Test
    public void overviewShowsEachConnectionOnce() throws Exception {
        ConnectionGroupNavigator overview = search();

        assertEquals(overview.connectionList.getCount(), overview.listView.getChildCount());
        Set<Connection> shown = new HashSet<>();
        for (int i = 0; i < overview.listView.getChildCount(); i++) {
            assertTrue(shown.add(((ConnectionView) overview.listView.getChildAt(i)).connection));
        }
    }

    @Test
    public void connectionOpensItsSectionsAndARideItsJourneyDetails() throws Exception {
        ConnectionDetailsScreen details = openTopConnection(search());
        for (String stop : new String[]{"Central Station", "Market Square", "Town Hall", "University"}) {
            assertNotNull(stop, shown(stop));
        }
        View ride = null;
        for (int i = 0; i < details.connectionListView.getChildCount(); i++) {
            if (details.connectionListView.getChildAt(i).getTag() instanceof Journey) {
                ride = details.connectionListView.getChildAt(i);
            }
        }
        assertNotNull(ride);

        tap(ride);

        JourneyDetailsScreen journey = (JourneyDetailsScreen) await(() -> screen() instanceof JourneyDetailsScreen ? screen() : null);
        assertNotNull(journey);
        // the whole run of the ride's Tram 1: Hospital - Park Gate - Old Mill - Central Station - ... - Harbour
        assertNotNull(await(() -> shown("Hospital")));
        assertNotNull(shown("Old Mill"));
        assertNotNull(shown("Direction Harbour"));
        // an online journey: no offline hint
        assertNull(shown(activity.getString(R.string.haf_offline_hint)));
    }

    @Test
    public void headerOfASavedSearchOffersToRemoveIt() throws Exception {
        ConnectionOverviewHeaderView header = search().headerView;
        CacheManager.setFavoriteConnection(header.requestParams, true);
        MenuItem remove = header.new FavoritePopup(header).menu.getMenu().findItem(de.talnolor.common.R.id.menu_favorite_remove_connection_request);
        assertTrue(remove.isVisible());
        CacheManager.setFavoriteConnection(header.requestParams, false);
    }

    @Test
    public void productSwitchedOffOnTheOptionsScreenLeavesTheRequest() throws Exception {
        // back without a change leaves the options at once, asking nothing
        tap(shown("Options"));
        await(() -> shown("Suburban trains"));
        activity.onBackPressed();
        assertNotNull(await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null));

        switchOffSuburbanTrains();

        ConnectionGroupNavigator overview = search();

        // The suburban trains are product 2 of haf_gui_connection_options
        assertEquals(0, overview.requestParams.getProducts() & 2);
        assertTrue((overview.requestParams.getProducts() & 8) != 0);
    }

    /** The options screen switches the suburban trains off and applies, back to the request. */
    private void switchOffSuburbanTrains() throws InterruptedException {
        tap(shown("Options"));
        tap(await(() -> shown("Suburban trains")));
        tap(shown("Apply"));
        await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null);
    }

    @Test
    public void optionSetOnTheOptionsScreenCanBeReset() throws Exception {
        switchOffSuburbanTrains();

        View reset = await(() -> {
            View button = activity.findViewById(R.id.button_options_reset);
            return button != null && button.isShown() ? button : null;
        });
        assertNotNull(reset);
        // the button sets the options back, for the tests after this one
        tap(reset);
    }

    @Test
    public void shareButtonMailsTheConnection() throws Exception {
        ConnectionDetailsScreen details = openTopConnection(search());

        tap(details.quickActions.exportButton);
        View mail = await(() -> ShadowDialog.getLatestDialog() == null ? null : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send by e-mail"));
        assertNotNull(mail);
        tap(mail);

        // the export task starts the mail chooser from the application's context
        Intent chooser = await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNotNull(chooser);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Central Station"));
        assertTrue(text, text.contains("University"));
    }

    @Test
    public void trainIsFoundByItsNumberFromMyTrain() throws Exception {
        // The options menu's toggle to "My train", with its config switch on
        TalnolorConfig.instance.store.properties.setProperty("SHOW_MY_TRAIN_TOGGLE_COMMAND", "1");
        activity.invalidateOptionsMenu();
        Shadows.shadowOf(activity).clickMenuItem(menuItem("My train").getItemId());
        TalnolorConfig.instance.store.properties.remove("SHOW_MY_TRAIN_TOGGLE_COMMAND");
        tap(await(() -> activity.findViewById(R.id.mytrain_call_trainsearch)));
        EditText number = await(() -> activity.findViewById(R.id.trainsearch_input_start));
        number.setText("3");
        tap(activity.findViewById(R.id.trainsearch_button_search).findViewById(R.id.button_search_start));

        TrainSearchResultScreen results = (TrainSearchResultScreen) await(() -> screen() instanceof TrainSearchResultScreen
                && !((TrainSearchResultScreen) screen()).journeys.isEmpty() ? screen() : null);
        assertNotNull(results);
        for (MatchingJourney journey : results.journeys) {
            assertEquals("S 3", journey.getName());
        }
    }

    @Test
    public void searchWithNoDestinationTellsTheUser() throws Exception {
        // The planner shows the last request of this process (an earlier test's): the user clears it first
        Shadows.shadowOf(activity).clickMenuItem(menuItem("Clear input").getItemId());
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station");
        activity.findViewById(R.id.button_search_start).performClick();

        assertEquals(activity.getString(R.string.haf_error_INPUT_INCOMPLETE_TARGET), await(ShadowToast::getTextOfLatestToast));
        assertTrue(screen() instanceof ConnectionRequestScreen);
    }

    @Test
    public void failedSearchTellsTheUserInWords() throws Exception {
        // the HCI stand-in answers a trip from a stop to itself with an error, which the app reports as UNKNOWN
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station");
        AppStartTest.pick(activity, R.id.input_target, "Central", "Central Station");
        activity.findViewById(R.id.button_search_start).performClick();

        assertEquals(activity.getString(de.talnolor.common.R.string.haf_error_code_UNKNOWN), await(ShadowToast::getTextOfLatestToast));
    }

    /** Picks Central Station and University on the planner and searches; returns the overview with its list. */
    private ConnectionGroupNavigator search() throws InterruptedException {
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station");
        AppStartTest.pick(activity, R.id.input_target, "Univ", "University");
        activity.findViewById(R.id.button_search_start).performClick();
        ConnectionGroupNavigator overview = (ConnectionGroupNavigator) await(() -> screen() instanceof ConnectionGroupNavigator
                && ((ConnectionGroupNavigator) screen()).connectionList != null ? screen() : null);
        assertNotNull(overview);
        return overview;
    }

    /** Taps the overview's top row; returns the details screen of its connection. */
    private ConnectionDetailsScreen openTopConnection(ConnectionGroupNavigator overview) throws InterruptedException {
        tap(overview.listView.getChildAt(0));
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen
                && ((ConnectionDetailsScreen) screen()).connection != null ? screen() : null);
        assertNotNull(details);
        return details;
    }

    /** The shown view with the text, in the activity's window. */
    private View shown(String text) {
        View view = find(activity.findViewById(android.R.id.content), text);
        return view != null && view.isShown() ? view : null;
    }

    /** The item of the activity's options menu with the title, once the menu holds it. */
    private MenuItem menuItem(String title) throws InterruptedException {
        return await(() -> {
            Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
            for (int i = 0; menu != null && i < menu.size(); i++) {
                if (title.contentEquals(menu.getItem(i).getTitle())) {
                    return menu.getItem(i);
                }
            }
            return null;
        });
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
