/*
 * Checks that trip searches and viewed departure boards land in the favourites screen's history
 * tabs, can be reopened and starred, and that a search can be pinned as a launcher shortcut. Each
 * test starts from the trip planner with both histories emptied. The helpers drive the screens
 * through the shared await, find and tap of AppStartTest: pick fills a field through the location
 * search, and searchTrip chains two picks into a search. screen() is the fragment in the main
 * content container, which every wait polls.
 */
package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;
import app.conn.search.ConnectionRequestParams;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.history.screen.HistoryTabsFragment;
import app.home.screen.HomeFragment;
import app.kernel.RequestParams;
import app.net.PushManager;
import app.screen.ShortcutEditorFragment;
import app.storage.StorageFactory;
import app.wellalin.options.WellaLinRequestFragment;
import de.talnolor.android.R;
import de.talnolor.location.LocationScreen;
import de.talnolor.ui.history.view.HistoryItemView;

/**
 * History, favourites and launcher shortcuts from the started app: a trip searched in the planner and a board
 * viewed from the departures screen are listed in the favourites screen's history tabs and reopen their search
 * from there; the trip starred there shows in the home screen's favourite connections. The overview's "add
 * shortcut" menu entry opens the shortcut editor, which pins a launcher shortcut for the search.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HistoryFromStartTest {

    private TalnolorApp activity;

    /** A first start, as in AppStartTest, with the tutorial paged through; the history starts empty. */
    @Before
    public void start() throws Exception {
        // The storage context is set before the histories below are read, ahead of the app's own
        // start.
        Application app = RuntimeEnvironment.getApplication();
        PushManager.appContext = new StorageFactory(app);
        // The histories live as long as the process: what earlier tests in this JVM searched goes first.
        for (CacheEntry<RequestParams> entry : CacheManager.getConnectionHistory().getEntries()) {
            CacheManager.getConnectionHistory().remove(entry.getKey());
        }
        for (CacheEntry<RequestParams> entry : CacheManager.getRequestHistory().getEntries()) {
            CacheManager.getRequestHistory().remove(entry.getKey());
        }
        activity = AppStartTest.startPastTutorial();
        // Each test begins on the planner, which searchTrip's first pick relies on being the
        // current screen.
        assertNotNull(await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null));
    }

    @Test
    public void searchedTripAndViewedBoardReopenFromTheHistory() throws Exception {
        searchTrip();
        // Back from the connection overview to the planner, so the bottom bar's "Departures" can
        // be tapped.
        activity.onBackPressed();
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        WellaLinRequestFragment request = (WellaLinRequestFragment) await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null);
        pick(R.id.input_station, "Hospital");
        tap(find(request.requireView().findViewById(R.id.button_search), "Search"));
        await(() -> screen() instanceof LocationScreen ? screen() : null);
        // Two back presses leave the board and its request screen before the favourites are opened
        // by intent.
        activity.onBackPressed();
        activity.onBackPressed();

        activity.onNewIntent(new Intent("de.talnolor.android.ACTION_SHOW_FAVORITES"));
        Fragment history = await(() -> screen() instanceof HistoryTabsFragment ? screen() : null);
        // The trip's row is found by its target's name; its HistoryItemView is the nearest such
        // ancestor of the matched view.
        View trip = await(() -> find(history.requireView(), "University"));
        HistoryItemView row = parent(trip, HistoryItemView.class);
        row.favoriteView.performClick();
        // The star's state only changes once the looper has run, so the test waits on the flag
        // before reopening.
        await(() -> row.favoriteView.favorite ? row : null);
        tap(trip);
        ConnectionGroupNavigator overview = overview();
        assertEquals("Central Station", overview.requestParams.startLocation.getName());
        assertEquals("University", overview.requestParams.targetLocation.getName());

        activity.onBackPressed();
        Fragment tabs = await(() -> screen() instanceof HistoryTabsFragment && screen().isResumed() ? screen() : null);
        // Switches to the history's departures tab, where the board viewed earlier is listed under
        // its stop's name.
        tap(find(tabs.requireView(), "Departures"));
        tap(await(() -> find(tabs.requireView(), "Hospital")));
        LocationScreen board = (LocationScreen) await(() -> screen() instanceof LocationScreen ? screen() : null);
        // The station screen's view may not exist yet, so the wait checks getView() before looking
        // up the name field.
        assertEquals("Hospital", ((TextView) await(() -> board.getView() == null ? null : board.requireView().findViewById(R.id.text_location_name))).getText().toString());

        tap(find(activity.getWindow().getDecorView(), "Home"));
        HomeFragment home = (HomeFragment) await(() -> screen() instanceof HomeFragment ? screen() : null);
        // The starred trip shows on home as start, the arrow string, then target, the same form
        // the shortcut editor uses.
        assertNotNull(await(() -> find(home.requireView(), "Central Station " + activity.getString(R.string.haf_arrow_right) + " University")));
    }

    @Test
    public void overviewMenuPinsALauncherShortcutForTheSearch() throws Exception {
        searchTrip();
        // The overview's menu is read from the first Toolbar found in the window rather than from
        // the activity's options menu.
        Menu menu = toolbar(activity.getWindow().getDecorView()).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(R.string.haf_shortcut_menu_item).contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        ShortcutEditorFragment editor = (ShortcutEditorFragment) await(() -> screen() instanceof ShortcutEditorFragment ? screen() : null);
        assertEquals("Central Station " + activity.getString(R.string.haf_arrow_right) + " University", editor.nameInput.getText().toString());
        editor.addButton.performClick();

        // Only the one shortcut added above is expected among the pinned ones.
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(editor.nameInput.getText().toString(), pinned.get(0).getShortLabel().toString());
        // The shortcut's intent carries the search as a string extra, which RequestParams.parse
        // turns back into the connection request.
        ConnectionRequestParams opened = (ConnectionRequestParams) RequestParams.parse(pinned.get(0).getIntent().getStringExtra("de.talnolor.android.requestdata"));
        assertEquals("University", opened.targetLocation.getName());
    }

    /** From Central Station to University, picked through the location search, searched in the planner. */
    private void searchTrip() throws InterruptedException {
        pick(R.id.input_start, "Central Station");
        pick(R.id.input_target, "University");
        activity.findViewById(R.id.button_search_start).performClick();
        // overview() waits until the result screen's list exists, and the trip must yield at least
        // one connection.
        assertTrue(overview().connectionList.getCount() > 0);
    }

    private ConnectionGroupNavigator overview() throws InterruptedException {
        // connectionList stays null until the overview's view is built, so the wait checks both
        // the screen type and the list.
        return (ConnectionGroupNavigator) await(() -> screen() instanceof ConnectionGroupNavigator
                && ((ConnectionGroupNavigator) screen()).connectionList != null ? screen() : null);
    }

    /** Taps the field, types the name into the location search and taps the result of that name. */
    private void pick(int field, String name) throws InterruptedException {
        // The screen is taken before the tap because it is the request screen that the location
        // search returns to.
        Fragment request = screen();
        request.requireView().findViewById(field).performClick();
        EditText input = await(() -> activity.findViewById(R.id.input_location_name));
        input.setText(name);
        tap(await(() -> find(activity.findViewById(R.id.list_location_results), name)));
        // Returns only once that screen is resumed and shown again, so the next pick or the search
        // acts on it.
        await(() -> request.isResumed() && request.requireView().isShown() ? request : null);
    }

    private static Toolbar toolbar(View view) {
        // Depth-first search that returns the first Toolbar in child order, or null when the tree
        // holds none.
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T parent(View view, Class<T> type) {
        // The view itself counts when it is already of the type; otherwise the walk goes up one
        // parent at a time.
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return type.cast(view);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
