/*
 * Opens the details screen for a connection chosen from the trip history, replacing the current
 * screen. onItemSelected builds a ConnectionDetailsScreen from the entry's Connection. It attaches
 * a timetable provider from AboDatabase and a ConnectionSearchResult for the same connection,
 * enables the map button and hands the built screen to the navigator.
 */
package app.history.actions;

import android.view.View;

import app.talnolor.util.AboDatabase;
import app.data.push.Connection;
import app.history.CacheEntry;
import app.history.adapter.HistoryItemClickListener;
import app.navigation.ViewNavigator;
import app.push.abo.ConnectionSearchResult;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public class ConnectionClickHandler implements HistoryItemClickListener<Connection> {
    public final ViewNavigator navigator;

    public ConnectionClickHandler(ViewNavigator screenNavigation2) {
        this.navigator = screenNavigation2;
    }

    @Override
    public void onItemSelected(View view, CacheEntry<Connection> cacheEntry) {
        Webbug.trackEvent("mytrips-selected");
        Connection data = cacheEntry.getData();
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(data);
        builder.searchService = AboDatabase.createTimetableProvider(view.getContext(), null);
        // The search result wraps the same Connection the screen was built from, and
        // populateReqParams runs on it before it is given to the builder.
        ConnectionSearchResult connectionSearchResult = new ConnectionSearchResult(data);
        connectionSearchResult.populateReqParams();
        builder.connectionList = connectionSearchResult;
        builder.showMapButton = true;
        ConnectionDetailsScreen build = builder.build();
        this.navigator.replaceScreen(build, null, 7);
    }
}
