/*
 * Removes the navigation push subscription of a connection in the background. It looks up the
 * subscription stored for the connection and deletes it by id only when one exists and is flagged
 * as a navigation subscription. The callback passed to the delete ignores every outcome.
 */
package app.navigation2;

import app.data.push.Connection;
import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.push.abo2.AboRepository;

import de.talnolor.data.ConnectionPushAbo;

public final class AboSubscribeTask implements Runnable {
    public final NavigationManager navigation;
    public final Connection connection;

    public AboSubscribeTask(NavigationManager manager, Connection connection) {
        this.navigation = manager;
        this.connection = connection;
    }

    @Override
    public final void run() {
        NavigationManager manager = this.navigation;
        Connection connection = this.connection;
        ConnectionPushAbo abo = AboRepository.getInstance().findByConnection(connection);
        if (abo != null && abo.isNavigationAbo()) {
            new PushAboSync(manager.context, PushManager.createSession(manager.context)).deleteAbo(abo.getId(), new CallbackAdapter(manager));
        }
    }
}
