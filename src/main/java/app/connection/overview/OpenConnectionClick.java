/*
 * Opens the details screen for the connection at one fixed adapter row. It builds a
 * ConnectionDetailsScreen that carries that connection, the whole list and the controller's search
 * service, then shows it through the host's screen state.
 */
package app.connection.overview;

import android.view.View;

import app.ui.list.ConnectionListAdapter;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.ui.base.ScreenFragment;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public class OpenConnectionClick implements View.OnClickListener {
    private final ConnectionOverviewController controller;
    private final int position;

    public OpenConnectionClick(ConnectionOverviewController controller, int position) {
        this.controller = controller;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        ConnectionListAdapter adapter = controller.adapter;
        int position = this.position;
        ConnectionList connectionList = adapter.dataSource;
        // position is the row index captured when buildViews ran, so it refers to the adapter
        // contents at that time.
        Connection connection = adapter.getConnectionAt(position);
        ScreenFragment manager = controller.host.getScreenState().getView(true);
        // Rows of type 2 or 3 get noPager set to true on the builder; every other row type gets
        // false.
        boolean isSpecialRow = controller.adapter.getRowType(this.position) == 2 ||
                controller.adapter.getRowType(this.position) == 3;
        // Set up connection details screen with prepared connection and go to it
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        builder.connectionList = connectionList;
        builder.searchService = controller.dataSource;
        builder.noPager = isSpecialRow;
        ConnectionDetailsScreen connectionDetailsScreen = builder.build();
        // When the current screen listens for connection updates, it is first told about the
        // chosen connection and then wired up as the new screen's listener.
        if (manager instanceof ConnectionDetailsScreen.ConnectionUpdateListener) {
            ConnectionDetailsScreen.ConnectionUpdateListener connectionUpdateListener = (ConnectionDetailsScreen.ConnectionUpdateListener) manager;
            connectionUpdateListener.onConnectionChanged(connection);
            connectionDetailsScreen.connectionListener = connectionUpdateListener;
        }
        // Display connection details in foreground
        controller.host.getScreenState().showView(connectionDetailsScreen, 7);
    }
}
