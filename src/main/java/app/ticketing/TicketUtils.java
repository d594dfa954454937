package app.ticketing;

import android.app.Activity;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.ticketing.TicketEosConnector;

/**
 * The ticket shop connector's backend selection: once the user has chosen a backend, the connector is put
 * in use (as the application does at start when no selection is needed).
 */
public final class TicketUtils {
    private TicketUtils() {
    }

    public static void onBackendSelected(Activity activity, TicketEosConnector connector) {
        if (!connector.isBackendSelectionRequired(activity)) {
            CoroutineUtils.registerService(activity.getApplicationContext(), connector);
        }
    }
}
