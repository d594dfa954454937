/*
 * Runnable posted to the UI thread after a push-triggered refresh; it replaces the navigation
 * manager's connection with the refreshed one, keeps the existing request parameters and passes
 * null as the third argument.
 */
package app.nav.push;

import app.data.push.Connection;
import b.a.navigation.manager.NavigationManager;

public class RefreshTask implements Runnable {

    public final NavigationPushReceiver pushReceiver;

    public final Connection connection;

    public RefreshTask(NavigationPushReceiver pushReceiver, Connection connection) {
        this.pushReceiver = pushReceiver;
        this.connection = connection;
    }

    @Override
    public void run() {
        NavigationManager request = pushReceiver.request;
        request.updateConnection(connection, request.requestParams, null);
    }
}
