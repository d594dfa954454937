/*
 * Rebuilds a connection from request parameters, using the session and a result callback bound to
 * the owner, and hands a found connection to ShowConnectionDetailsRunnable on the UI thread.
 */
package app.tasks;

import app.talnolor.util.AboDatabase;
import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.net.NetworkSession;

import de.talnolor.utils.AppUtils;

public final class ResolveLocationRunnable implements Runnable {
    public final LinkHandler owner;
    public final ConnectionRequestParams request;
    public final NetworkSession session;

    public ResolveLocationRunnable(LinkHandler owner, ConnectionRequestParams request, NetworkSession session) {
        this.owner = owner;
        this.request = request;
        this.session = session;
    }

    @Override
    public final void run() {
        LinkHandler owner = this.owner;
        ConnectionRequestParams request = this.request;
        NetworkSession session = this.session;
        // Details are shown on the UI thread only when the reconstruction returns a connection. A null result
        // shows nothing here.
        Connection connection = AboDatabase.reconstructConnectionFromRequest(owner.context, request, session, owner.new ResultCallback());
        if (connection != null) {
            // The request is passed along because the details screen builds its search result from
            // it.
            AppUtils.runOnUiThread(new ShowConnectionDetailsRunnable(owner, connection, request));
        }
    }
}
