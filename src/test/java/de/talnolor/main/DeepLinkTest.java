/*
 * Starts TalnolorApp with an outside intent through start, hands it further intents through
 * onNewIntent on the same activity, and then waits until the fragment in content_field_view1 is
 * the expected screen or shows an expected text. start also clicks through the tutorial dialog
 * when a first start of the JVM shows it. Where a test expects nothing to change, or a dialog to
 * appear, there is no condition to poll, so settle runs the main looper for a fixed time instead.
 * setUp runs before every test and re-points the drawing canvas that GraphicUtils shares across
 * tests.
 */
package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Objects;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;
import app.conn.search.ConnectionRequestParams;
import app.events.EventOverviewFragment;
import app.login.LoginFragment;
import app.news.feed.NewsFeedFragment;
import app.screen.SettingsFragment;
import app.stationtable.request.WellaLinConfig;
import app.wellalin.options.WellaLinRequestFragment;
import app.ui.dialog.TutorialDialog;
import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;
import de.talnolor.utils.GraphicUtils;
import trainsearch.TrainSearchScreen;

/**
 * Links and intents from outside, as the app meets them: the launcher activity starts with the intent (or gets it
 * later through onNewIntent) and MainBaseActivity.handleIntent opens the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeepLinkTest {

    /**
     * Set by start; screen() reads it, so every test calls start before looking at a screen.
     */
    private TalnolorApp activity;

    @Before
    public void setUp() {
        // GraphicUtils draws icons on one canvas made when the class loads (in an earlier test of this JVM);
        // Robolectric forgets a test's canvases after it, so the canvas is pointed at one of this test's
        ReflectionHelpers.setField(GraphicUtils.scratchCanvas, "mNativeCanvasWrapper",
                ReflectionHelpers.getField(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "mNativeCanvasWrapper"));
    }

    /**
     * The q parameter names the place; only the planner's target field is checked, not the
     * coordinates.
     */
    @Test
    public void geoIntentPlansARouteToThePoint() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:52.52,13.40?q=University")));
        assertNotNull(await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null));
        // Read only after the planner screen is up, so the field has been filled.
        assertEquals("University", ((TextView) activity.findViewById(R.id.input_target)).getText().toString());
    }

    @Test
    public void showActionsOpenTheirStacks() throws Exception {
        start(new Intent("de.talnolor.android.ACTION_SHOW_WELLALIN"));
        assertNotNull(await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null));
        // The board opens under the bottom stack tagged "departure".
        assertEquals("departure", activity.navigation.getBottomScreen().getTag());

        // Each EXTRA_STACK value names a stack whose top screen is expected next, on the activity
        // already running.
        activity.onNewIntent(new Intent("ACTION_SHOW_STACK").putExtra("EXTRA_STACK", "settings"));
        assertNotNull(await(() -> screen() instanceof SettingsFragment ? screen() : null));
        activity.onNewIntent(new Intent("ACTION_SHOW_STACK").putExtra("EXTRA_STACK", "news"));
        assertNotNull(await(() -> screen() instanceof NewsFeedFragment ? screen() : null));
        activity.onNewIntent(new Intent("ACTION_SHOW_STACK").putExtra("EXTRA_STACK", "events"));
        assertNotNull(await(() -> screen() instanceof EventOverviewFragment ? screen() : null));
    }

    @Test
    public void navigateIntentWithoutExtrasLeavesTheScreen() throws Exception {
        start(new Intent("de.talnolor.android.ACTION_SHOW_WELLALIN"));
        assertNotNull(await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null));

        // The app's navigate action with no tag (no extras at all) is not handled
        activity.onNewIntent(new Intent("de.talnolor.framework.TalnolorBaseApp.NAVIGATE"));
        // Nothing is expected to change, so there is no condition to await; the looper runs for a
        // while before the screen is checked.
        settle();
        assertTrue(screen() instanceof WellaLinRequestFragment);
    }

    @Test
    public void interAppLinksSearchATripAndOpenTheBoardTheMenuAndTheTrainSearch() throws Exception {
        // S and Z give start and target; the header "Central Station → University" shows that the
        // search ran and its overview is up.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://query?S=Central+Station&Z=University")));
        assertNotNull(await(() -> shows("Central Station → University")));
        assertTrue(screen() instanceof ConnectionGroupNavigator);

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://stboard?station=Central+Station")));
        // The board counts as shown once one of its departure rows is on screen.
        assertNotNull(await(() -> screen() instanceof LocationScreen ? departure() : null));

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://menu?site=settings")));
        assertNotNull(await(() -> screen() instanceof SettingsFragment ? screen() : null));
        // An action that no menu lists
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://menu?site=login")));
        assertNotNull(await(() -> screen() instanceof LoginFragment ? screen() : null));

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://trainsearch?input=12")));
        // Waits both for the train search screen and for the number from the input parameter to be
        // shown in it.
        assertNotNull(await(() -> screen() instanceof TrainSearchScreen ? shows("12") : null));
    }

    @Test
    public void ticketShopLinkOpensTheShopsTicketsWithNoneBought() throws Exception {
        // The screen parameter picks the shop's ticket list.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://eos?screen=tickets")));
        // The ticket shop's stand-in, which the Application put in use, sells nothing
        Dialog tickets = await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(AppStartTest.find(tickets.getWindow().getDecorView(), "No tickets bought."));
    }

    @Test
    public void universalLinkOfTheAppsVersionSearchesAnotherVersionIsRefused() throws Exception {
        // ulVersion 1.0 is accepted and the TP context searches the trip from S to Z.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?context=TP&ulVersion=1.0&S=Central+Station&Z=University")));
        assertNotNull(await(() -> shows("Central Station → University")));

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?context=SQ&ulVersion=2&station=University")));
        // A refusal only shows a dialog, so the looper runs for a fixed time before the latest
        // dialog is read.
        settle();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertNotNull(AppStartTest.find(refused.getWindow().getDecorView(),
                activity.getString(de.talnolor.common.R.string.haf_universal_link_version_mismatch)));
        // The refused link leaves the trip overview in place.
        assertTrue(screen() instanceof ConnectionGroupNavigator);
    }

    @Test
    public void shortcutsOpenTheBoardAndThePlanner() throws Exception {
        WellaLinConfig board = new WellaLinConfig();
        board.startLocation = new Location("Central Station");
        board.startLocation.setType(Location.TYP_STATION);
        // Source 1 with search set to true opens the board for the serialized request.
        start(new Intent(Intent.ACTION_MAIN).putExtra("de.talnolor.android.source", 1)
                .putExtra("de.talnolor.android.requestdata", board.toQueryString()).putExtra("de.talnolor.android.search", true));
        assertNotNull(await(() -> screen() instanceof LocationScreen ? departure() : null));

        ConnectionRequestParams trip = new ConnectionRequestParams(new Location("Central Station"), new Location("University"), null);
        // Source 2 carries a trip request; the planner is opened with its start and target filled
        // in.
        activity.onNewIntent(new Intent(Intent.ACTION_MAIN).putExtra("de.talnolor.android.source", 2)
                .putExtra("de.talnolor.android.requestdata", trip.toQueryString()));
        assertNotNull(await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null));
        assertEquals("Central Station", ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
        assertEquals("University", ((TextView) activity.findViewById(R.id.input_target)).getText().toString());
    }

    private void start(Intent intent) throws InterruptedException {
        // The class is set explicitly so that the intent reaches TalnolorApp, whatever its action
        // or data.
        intent.setClass(RuntimeEnvironment.getApplication(), TalnolorApp.class);
        activity = AppStartTest.start(intent);
        // The first start of this JVM shows the tutorial, a later one (the app keeps its storage) goes on to the screens
        Object shown = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof TutorialDialog).findFirst().map(Object.class::cast).orElse(screen()));
        // When the screen came first, the tutorial is not shown and there is nothing to click
        // through.
        if (shown instanceof TutorialDialog) {
            TextView next = ((TutorialDialog) shown).findViewById(R.id.button_tutorial_next);
            // Clicks Next until the dialog stops showing, however many pages it has.
            while (((TutorialDialog) shown).isShowing()) {
                next.performClick();
            }
        }
    }

    /** The view showing the text on the current screen, or null. */
    private View shows(String text) {
        // Returns null while no fragment or view exists yet, so a polling wait keeps trying
        // instead of throwing.
        return screen() == null || screen().getView() == null ? null : AppStartTest.find(screen().getView(), text);
    }

    /**
     * A departure of the board now shown: the stand-in's lines leave Central Station for these ends (the rows on the
     * screen depend on the minute: at :20 the first three go to Airport Road, Harbour and Park Gate).
     */
    private View departure() {
        // The no-break space sits between the arrow and the end, as the rows show them; the first
        // end found wins, and null keeps a wait polling.
        return Stream.of("Hospital", "Harbour", "Airport Road", "Park Gate").map(end -> shows("→\u00a0" + end))
                .filter(Objects::nonNull).findFirst().orElse(null);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }

    /** Lets the main looper run for about a second. */
    private static void settle() throws InterruptedException {
        // 20 rounds of 50 ms give about a second in all.
        for (int i = 0; i < 20; i++) {
            // The sleep gives work off the main thread real time to post its results before the
            // looper runs them.
            Thread.sleep(50);
            // In paused looper mode, queued main-thread tasks run only when the looper is idled
            // like this.
            ShadowLooper.idleMainLooper();
        }
    }
}
