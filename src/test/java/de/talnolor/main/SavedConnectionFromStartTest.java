/*
 * Drives the started app from a trip search through saving a connection to reopening it from the
 * home screen, all under Robolectric with a paused main looper. It clears the process-wide stored
 * connections first, starts the app via AppStartTest, and keeps the running activity in a field.
 * That field is what screen() reads to get the current content fragment. Each step hands await a
 * supplier that yields null until the expected screen or view is there, then acts on what it
 * returns. The saved connection's key links the details screen it was saved from to the one opened
 * again from home.
 */
package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;
import app.data.push.Connection;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.home.screen.HomeFragment;
import app.net.PushManager;
import app.storage.StorageFactory;
import de.talnolor.android.R;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ConnectionView;

/**
 * Saved connections from the started app: a trip searched on the planner, a connection of the overview opened,
 * its details' save button stores it; the home screen (drawer 'Home') lists it in its 'Planned trips' module,
 * and tapping it there opens its details.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SavedConnectionFromStartTest {

    private TalnolorApp activity;

    @Test
    public void savedConnectionIsListedOnTheHomeScreenAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage context is set before CacheManager's stored connections are read and emptied
        // below.
        PushManager.appContext = new StorageFactory(app);
        // The saved connections live as long as the process: what earlier tests in this JVM saved goes first.
        for (CacheEntry<Connection> entry : CacheManager.getStoredConnections().getEntries()) {
            CacheManager.getStoredConnections().remove(entry.getKey());
        }
        activity = AppStartTest.startPastTutorial();
        // The planner's request screen must be the content fragment before the start and target
        // fields are filled in.
        await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null);
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station");
        AppStartTest.pick(activity, R.id.input_target, "Univ", "University");
        activity.findViewById(R.id.button_search_start).performClick();
        // Only a ConnectionView child counts as a result row, so other children of the list are
        // skipped. An empty list or a screen other than the overview yields null, so the wait goes
        // on.
        View row = await(() -> {
            if (!(screen() instanceof ConnectionGroupNavigator)) {
                return null;
            }
            ViewGroup list = ((ConnectionGroupNavigator) screen()).listView;
            return IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt).filter(child -> child instanceof ConnectionView).findFirst().orElse(null);
        });
        tap(row);
        // The details screen counts only once its connection is set, because that connection is
        // read right after and later compared by key.
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen
                && ((ConnectionDetailsScreen) screen()).connection != null ? screen() : null);
        assertNotNull(details);
        Connection connection = details.connection;

        // Checking that the save button is shown first makes the tap a real user action on a
        // visible button.
        assertTrue(details.quickActions.saveButton.isShown());
        tap(details.quickActions.saveButton);
        assertTrue(CacheManager.isStored(connection));

        // The drawer entry is found by its text "Home", searched from the window's decor view.
        tap(find(activity.getWindow().getDecorView(), "Home"));
        HomeFragment home = (HomeFragment) await(() -> screen() instanceof HomeFragment ? screen() : null);
        // home.getView() may still be null; planned then returns null, and the wait goes on.
        HomeModulePlannedConnectionsView planned = await(() -> planned(home.getView()));
        assertNotNull(planned);
        View saved = await(() -> find(planned, "University"));
        assertNotNull(saved);
        // The listed entry carries both the target and the start station's name.
        assertNotNull(find(planned, "Central Station"));
        tap(saved);

        ConnectionDetailsScreen opened = (ConnectionDetailsScreen) await(() -> screen() instanceof ConnectionDetailsScreen
                && ((ConnectionDetailsScreen) screen()).connection != null ? screen() : null);
        assertNotNull(opened);
        // Keys are compared, not instances, because the reopened screen may hold another
        // Connection object for the same trip.
        assertEquals(connection.getKey(), opened.connection.getKey());
    }

    /** The home screen's 'Planned trips' module, once it is shown. */
    private static HomeModulePlannedConnectionsView planned(View view) {
        // Depth-first search that returns the first match in child order. A null view or a leaf
        // that does not match gives null.
        if (view instanceof HomeModulePlannedConnectionsView) {
            return (HomeModulePlannedConnectionsView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HomeModulePlannedConnectionsView found = planned(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Fragment screen() {
        // Null until a fragment sits in the content container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
