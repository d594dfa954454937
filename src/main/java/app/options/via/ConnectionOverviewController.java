/*
 * Turns search callbacks into a redisplay of connection overviews: a refreshed connection, and any
 * result other than NOP, both pass the full ConnectionList to showOverview. That method builds a
 * fresh ConnectionListView each time from the adapter's context and the
 * ConnectionOverviewGroupHeader container of MessageMappingParser, and installs it as the adapter
 * of the binding's messagesList. When the adapter has an overview listener, it also hands the same
 * list to that listener's screen.
 */
package app.options.via;

import app.cache.details.OverviewSourceCallback;
import app.conn.search.ConnectionListener;
import app.conn.search.SearchHandler;
import app.config.messages.MessageMappingParser;
import app.connection.overview.ExpandItems;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.ui.list.ConnectionListView;

public class ConnectionOverviewController extends SearchHandler {
    public final ExpandItems binding;
    public final OverviewAdapter listAdapter;

    public ConnectionOverviewController(OverviewAdapter overviewAdapter, ExpandItems expandItems) {
        this.listAdapter = overviewAdapter;
        this.binding = expandItems;
    }

    @Override
    public void onConnectionRefreshed(Connection connection, ConnectionList connectionList) {
        showOverview(connectionList);
    }

    @Override
    public void onResult(ConnectionListener.RequestType state, ConnectionList connectionList) {
        if (state != ConnectionListener.RequestType.NOP) {
            showOverview(connectionList);
        }
    }

    public final void showOverview(ConnectionList connectionList) {
        ConnectionListView connectionListView = new ConnectionListView(this.listAdapter.context, MessageMappingParser.getInstance(this.listAdapter.context).containers.get("ConnectionOverviewGroupHeader"), connectionList, false);
        this.binding.messagesList.setAdapter(connectionListView);
        OverviewAdapter.OverviewItemListener overviewItemListener = this.listAdapter.overviewListener;
        // The listener must be an OverviewSourceCallback, since it is cast to one without a check.
        if (overviewItemListener != null) {
            ((OverviewSourceCallback) overviewItemListener).screen.applyConnectionList(connectionList);
        }
    }
}
