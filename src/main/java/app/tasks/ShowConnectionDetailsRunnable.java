/*
 * Shows a reconstructed connection. It installs a main search screen as the top navigation entry,
 * then places a details screen for the connection under that same entry, and finally dismisses the
 * owner's dialog. The search screen is chosen from configuration and serves both as the fragment
 * and as the ScreenSelector.
 */
package app.tasks;

import app.talnolor.util.AboDatabase;
import app.cache.details.CombinedConnectionDepartureScreen;
import app.cache.details.ConnectionRequestScreen;
import app.conn.search.ConnectionRequestParams;
import app.connection.search.ScreenSelector;
import app.connection.search.SearchConfiguration;
import app.data.push.Connection;
import app.map.expand.MapPlannerScreen;
import app.navigation.TalnolorConfig;
import app.nav.container.ScreenEntry;
import app.push.abo.ConnectionSearchResult;
import app.ui.base.ScreenFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ShowConnectionDetailsRunnable implements Runnable {
    public final LinkHandler owner;
    public final Connection connection;
    public final ConnectionRequestParams request;

    public ShowConnectionDetailsRunnable(LinkHandler owner, Connection connection, ConnectionRequestParams request) {
        this.owner = owner;
        this.connection = connection;
        this.request = request;
    }

    @Override
    public final void run() {
        LinkHandler this_ = this.owner;
        Connection connection = this.connection;
        ConnectionRequestParams request = this.request;
        SearchConfiguration plannerSearchConfiguration = new SearchConfiguration(null, false, false, 7);
        ScreenFragment mainSearchScreen;
        ScreenSelector mainSearchSelector;

        // The map planner is used only when MAP_PLANNER is true and the device is not a tablet.
        // Otherwise the combined connection and departure screen is used when it is enabled, and
        // the plain connection request screen when it is not.
        if (TalnolorConfig.instance.getBoolean("MAP_PLANNER", false) && !AppUtils.isTablet) {
            MapPlannerScreen.Companion companion = MapPlannerScreen.Companion;
            Intrinsics.checkNotNullParameter("planner", "configurationKey");
            MapPlannerScreen mapPlannerScreen = new MapPlannerScreen();
            mapPlannerScreen.setArguments(MapScreen.createArguments("planner"));
            mainSearchScreen = mapPlannerScreen;
            mainSearchSelector = mapPlannerScreen;
        } else {
            MainConfig config = TalnolorConfig.instance;
            Intrinsics.checkNotNullExpressionValue(config, "TalnolorConfig.getInstance()");
            if (config.isCombinedConnDepartureEnabled()) {
                CombinedConnectionDepartureScreen combinedScreen = new CombinedConnectionDepartureScreen();
                mainSearchScreen = combinedScreen;
                mainSearchSelector = combinedScreen;
            } else {
                ConnectionRequestScreen connectionScreen = new ConnectionRequestScreen();
                mainSearchScreen = connectionScreen;
                mainSearchSelector = connectionScreen;
            }
        }

        mainSearchSelector.setConfiguration(plannerSearchConfiguration);
        // Both replaceScreen calls below use the entry this selector returns, so the details
        // screen is placed under the same entry as the search screen.
        ScreenEntry mainSearchScreenEntry = mainSearchSelector.getMainScreen();
        this_.navigation.setTopScreen(mainSearchScreenEntry);
        this_.navigation.replaceScreen(mainSearchScreen, mainSearchScreenEntry, 12);
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        // The result pairs the connection with the original request and becomes the details
        // screen's connection list.
        ConnectionSearchResult searchResult = new ConnectionSearchResult(connection, request);
        searchResult.populateReqParams();
        builder.connectionList = searchResult;
        builder.searchService = AboDatabase.createTimetableProvider(this_.context, null);
        ConnectionDetailsScreen detailsScreen = builder.build();
        this_.navigation.replaceScreen(detailsScreen, mainSearchScreenEntry, 7);

        // This is the dialog that ShowDialogRunnable stored on the owner, so that runnable must
        // already have run.
        this_.dialog.dismiss();
    }
}
