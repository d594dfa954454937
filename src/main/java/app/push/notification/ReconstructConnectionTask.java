/*
 * Rebuilds the owner's cached connection over the network on a background thread and hands the
 * result back to the owner's showConnectionAlert.
 */
package app.push.notification;

import app.data.push.Connection;
import app.talnolor.util.AboDatabase;
import app.net.ConnectionConfig;
import app.net.NetworkSession;
import app.net.PushManager;

public class ReconstructConnectionTask implements Runnable
{
    public final ConnectionAlertHandler owner;

    public ReconstructConnectionTask(ConnectionAlertHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        try
        {
            // Both the connect timeout and the read timeout are 10 * 1000 = 10000 ms.
            NetworkSession session = PushManager.createSession(owner.context);
            ((ConnectionConfig) session).connectTimeout = 10 * 1000;
            ((ConnectionConfig) session).readTimeout = 10 * 1000;

            Connection tempConnection = AboDatabase.reconstructConnectionFromKey(owner.context, owner.connection, null, null, session, owner.new EmptyConnectionCallback());
            owner.showConnectionAlert(tempConnection);
        }
        catch (Exception e)
        {
            // Any failure still shows the alert, falling back to the standard notification.
            owner.showConnectionAlert(null);
        }
    }
}
