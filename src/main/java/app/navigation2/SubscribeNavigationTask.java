/*
 * A background job that creates a navigation push subscription for a connection. It proceeds only
 * when canSubscribe allows it and no subscription exists under the connection's any-day checksum.
 * It then builds the subscription, flags it, and hands it to DeleteAboTask.start with a callback
 * that ignores the outcome.
 */
package app.navigation2;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.talnolor.util.AboDatabase;
import app.push.abo.DeleteAboTask;
import app.push.abo2.AboRepository;
import app.net.PushManager;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.AppUtils;

public final class SubscribeNavigationTask implements Runnable {
    public final NavigationManager navigation;
    public final Connection connection;
    public final ConnectionRequestParams connectionFilter;

    public SubscribeNavigationTask(NavigationManager manager, Connection connection, ConnectionRequestParams connectionRequestParams) {
        this.navigation = manager;
        this.connection = connection;
        this.connectionFilter = connectionRequestParams;
    }

    @Override
    public final void run() {
        NavigationManager manager = this.navigation;
        Connection connection = this.connection;
        ConnectionRequestParams connectionRequestParams = this.connectionFilter;
        // Both lookups must miss: canSubscribe checks by connection, and this also checks by the
        // any-day checksum.
        if (manager.canSubscribe(connection, connectionRequestParams) && !AboRepository.getInstance().existsById(AboDatabase.computeConnectionChecksum(connection, TalnolorDataTypes.ConnectionChecksumType.ANYDAY))) {
            ConnectionPushAbo createConnectionAbo = PushManager.createConnectionAbo(manager.context, connection, connectionRequestParams, true);
            // A null result means there is nothing to send. The error display is posted to the UI
            // thread instead of running on this background thread.
            if (createConnectionAbo == null) {
                AppUtils.runOnUiThread(new UiRefreshTask(manager));
                return;
            }
            // Flagged before execute, because AboSubscribeTask only deletes abos that carry this
            // flag.
            createConnectionAbo.setNavigationAbo(true);
            // A fresh push session is created for this one upload.
            new DeleteAboTask(manager.context, PushManager.createSession(manager.context)).start(createConnectionAbo, new SubscribeCallbackAdapter(manager));
        }
    }
}
