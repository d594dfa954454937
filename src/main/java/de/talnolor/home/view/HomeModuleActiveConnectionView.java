/*
 * Shows the connection currently held by CacheManager's connection holder in one ConnectionView
 * and opens its details on tap. refresh reads the holder's current entry, keeps its connection in
 * a field, hands it to the view and hides the module when there is none. It runs at construction
 * and whenever the module is unhidden. onClick works from that stored connection and the host set
 * by setHostActivity.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.history.ConnectionDetails;
import app.navigation.AppContextProvider;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ConnectionView;

/**
 * The connection that is being navigated (the one the navigation holds), shown whenever the home
 * screen is shown; a tap opens its details. Without such a connection the module is hidden.
 */
public class HomeModuleActiveConnectionView extends HomeModuleView implements View.OnClickListener {

    public AppContextProvider host;
    public final ConnectionView connectionView;
    public Connection connection;

    public HomeModuleActiveConnectionView(Context context) {
        super(context);
        connectionView = new ConnectionView(context, null);
        connectionView.setOnClickListener(this);
        addView(connectionView);
        // Runs refresh at construction, so visibility is right before the module is first
        // unhidden.
        refresh();
    }

    public void setHostActivity(AppContextProvider host) {
        this.host = host;
    }

    /** Shows the connection the navigation holds now. */
    public void refresh() {
        CacheEntry<Connection> entry = CacheManager.getConnectionHolder().getCurrentEntry();
        connection = entry != null ? entry.getData() : null;
        // Request parameters exist only when the entry is a ConnectionDetails; any other entry
        // passes null to the view.
        ConnectionRequestParams params = entry instanceof ConnectionDetails ? ((ConnectionDetails) entry).getInfo() : null;
        connectionView.setConnection(params, connection, -1, -1, false, false, null, null, null);
        // GONE rather than INVISIBLE, so an empty module takes no space on the home screen.
        setVisibility(connection != null ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until setHostActivity has supplied a host, and also when no connection
        // is held.
        if (connection == null || host == null) {
            return;
        }
        notifyInteraction();
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        builder.noPager = true;
        host.getScreenState().showView(builder.build(), 7);
    }

    @Override
    public void setHidden(boolean hidden) {
        // The held connection may change while the home screen is away, so showing the module
        // again reads it anew; hiding needs no work.
        if (!hidden) {
            refresh();
        }
    }
}
