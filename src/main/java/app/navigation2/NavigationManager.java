/*
 * Keeps the current connection in the shared connection holder and ties navigation subscriptions
 * and auto reminders to it. When setConnection receives a different connection, it clears type-2
 * reminders and queues removal of the old connection's navigation subscription, then stores the
 * new entry. For a changed connection it also queues a subscribe task and, if the setting is on,
 * saves a type-2 reminder. canSubscribe is the gate SubscribeNavigationTask checks, and the push
 * work runs on BackgroundExecutor.
 */
package app.navigation2;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.data.push.Leg;
import app.display.BackgroundExecutor;
import app.history.CacheManager;
import app.history.ConnectionHolder;
import app.history.event.ConnectionEvent;
import app.navigation.TalnolorConfig;
import app.navigation.SettingsHolder;
import app.push.abo2.AboRepository;
import app.push.alert.AlertManager;
import app.push.abo.AboRequestData;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;

public class NavigationManager {

    public final Context context;
    public final ConnectionHolder connectionHolder;

    public NavigationManager(Context context) {
        this.context = context;
        this.connectionHolder = CacheManager.getConnectionHolder();
    }

    /**
     * Returns null when the holder has no current entry; otherwise it casts that entry's data to
     * Connection.
     */
    public Connection getCurrentConnection() {
        if (connectionHolder.getCurrentEntry() != null) {
            return (Connection) connectionHolder.getCurrentEntry().getData();
        }
        return null;
    }

    /**
     * Removes each alert of type 2, the type setConnection gives to the reminders it creates.
     */
    public final void clearAutoReminders() {
        AlertManager alertManager = AlertManager.getInstance(context);
        for (AboRequestData reminder : (ArrayList<AboRequestData>) (ArrayList) alertManager.getAlerts()) {
            if (reminder.type == 2) {
                alertManager.remove(reminder);
            }
        }
    }

    /**
     * Throws on a null connection. Cleanup of the old connection runs only when one exists and
     * differs; the new entry is stored either way.
     */
    public void setConnection(Connection connection, ConnectionRequestParams connectionRequestParams) {
        if (connection == null) {
            throw new IllegalArgumentException("provided connection must not be null!");
        }
        Connection currentConnection = getCurrentConnection();
        boolean changed = !connection.equals(currentConnection);
        if (currentConnection != null && changed) {
            clearAutoReminders();
            // Read before setCurrentEntry below, so this is still the old connection.
            Connection previousConnection = getCurrentConnection();
            if (previousConnection != null) {
                BackgroundExecutor.EXECUTOR.execute(new AboSubscribeTask(this, previousConnection));
            }
        }
        connectionHolder.setCurrentEntry(new ConnectionEvent(connectionRequestParams, connection, null));
        if (changed) {
            BackgroundExecutor.EXECUTOR.execute(new SubscribeNavigationTask(this, connection, connectionRequestParams));
            // Auto reminders are not created for a connection that is a single leg
            if (SettingsHolder.instance.getBoolean("NAVIGATION_WITH_AUTO_REMINDERS", false)
                    && AlertManager.getInstance(context).findRequestFor(connection) == null
                    && (connection.getSectionCount() != 1 || !(connection.getSection(0) instanceof Leg))) {
                // Type 2 is the type clearAutoReminders later removes.
                AboRequestData reminder = AboRequestData.create(context, connection, connectionRequestParams, 2);
                AlertManager.getInstance(context).saveAlert(reminder, true, true, false);
            }
        }
    }

    /**
     * Returns false when push flag 1 is off, the connection is not subscribable, the request
     * params are null, or a subscription already exists for the connection.
     */
    public boolean canSubscribe(Connection connection, ConnectionRequestParams connectionRequestParams) {
        if (!TalnolorConfig.instance.hasPushFlag(1)) {
            return false;
        }
        if (connection.isSubscribable() == TalnolorDataTypes.SubscriptionState.NO) {
            return false;
        }
        if (connectionRequestParams == null) {
            return false;
        }
        if (AboRepository.getInstance().existsForConnection(connection)) {
            return false;
        }
        // Only connections with at least one section that is not a leg can be subscribed
        boolean hasOtherSection = false;
        // Once a non-Leg section is seen the flag stays true. Example: Leg, X, Leg gives true,
        // Leg, Leg gives false, and a connection with no sections gives false.
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (!hasOtherSection && connection.getSection(i) instanceof Leg) {
                hasOtherSection = false;
            } else {
                hasOtherSection = true;
            }
        }
        return hasOtherSection;
    }
}
