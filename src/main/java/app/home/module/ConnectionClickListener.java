/*
 * Opens the details screen for one planned connection when its row on the home screen is tapped.
 * The click first reports an interaction to the outer home view. It then builds a
 * ConnectionDetailsScreen around a single-entry ConnectionSearchResult and a timetable provider,
 * and finally replaces the current screen through the home screen's screen state.
 */
package app.home.module;

import android.view.View;

import app.talnolor.util.AboDatabase;
import app.data.push.Connection;
import app.push.abo.ConnectionSearchResult;

import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionClickListener implements View.OnClickListener {
    /**
     * Page layout whose context and outer home view supply the timetable provider and the
     * navigation target.
     */
    public final HomeModulePlannedConnectionsView.PlannedConnectionsPageLayout owner;
    public final Connection connection;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeModulePlannedConnectionsView.PlannedConnectionsPageLayout plannedConnectionsPageLayout = this.owner;
        Connection connection = this.connection;
        plannedConnectionsPageLayout.outer.notifyInteraction();
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        builder.searchService = AboDatabase.createTimetableProvider(plannedConnectionsPageLayout.getContext(), null);
        ConnectionSearchResult connectionSearchResult = new ConnectionSearchResult(connection);
        // Called before the result is handed to the builder, so the builder receives it already
        // prepared.
        connectionSearchResult.populateReqParams();
        builder.connectionList = connectionSearchResult;
        // The single connection shows without the pager, through the home screen's navigation under
        // the Home action.
        builder.noPager = true;
        ConnectionDetailsScreen screen = builder.build();
        plannedConnectionsPageLayout.outer.homeScreen.getScreenState().replaceScreen(screen, Home.INSTANCE, 7);
    }

    public ConnectionClickListener(HomeModulePlannedConnectionsView.PlannedConnectionsPageLayout plannedConnectionsPageLayout, Connection connection) {
        this.owner = plannedConnectionsPageLayout;
        this.connection = connection;
    }
}
