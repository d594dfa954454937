/*
 * Reacts to push broadcasts for one subscription id by refreshing the navigation manager's current
 * connection. onReceive drops intents whose sid extra differs. refreshConnection then checks that
 * the connection can be rebuilt from its reconstruction key, creates a timetable service and runs
 * the refresh on a new thread. The service answers through ConnectionRefreshCallback, which posts
 * a RefreshTask to the UI thread to hand the new connection to the NavigationManager; failures are
 * only logged, and only in debug builds.
 */
package app.nav.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Subscription;
import app.kernel.RequestStatus;
import app.conn.search.BaseSearchService;
import app.conn.search.SearchHandler;
import b.a.navigation.manager.NavigationManager;

import de.talnolor.utils.AppUtils;

import app.talnolor.util.AboDatabase;

/**
 * NavigationPushReceiver receives updates for navigation and triggers updates to the underlying data.
 */
public class NavigationPushReceiver extends BroadcastReceiver {

    public Context context;

    public NavigationManager request;

    /**
     * Subscription id this receiver answers to, compared with the intent's INTENT_EXTRA_SID extra.
     */
    public String sid;

    public NavigationPushReceiver(Context context, NavigationManager request, String sid) {
        this.context = context;
        this.request = request;
        this.sid = sid;
    }

    /**
     * Throws RefreshException before starting any work when the connection is missing, its
     * reconstruction key is empty, or no service can be created for the request parameters.
     */
    public final void refreshConnection() throws RefreshException {
        boolean isRestorable = request.connection != null && !TextUtils.isEmpty(request.connection.getReconstructionKey());
        if (!isRestorable) {
            throw new RefreshException();
        }

        BaseSearchService service = AboDatabase.createTimetableProvider(context, request.requestParams);
        if (service == null) {
            throw new RefreshException();
        }
        service.setListener(new ConnectionRefreshCallback());
        // The refresh runs on its own thread, so onReceive returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                service.refreshConnection(request.connection);
            }
        }).start();
    }

    /**
     * An intent without the sid extra is ignored as well, since equals(null) is false; sid itself
     * must be non-null.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // check if intent matches our subscription id
        if (!sid.equals(intent.getStringExtra(Subscription.INTENT_EXTRA_SID))) {
            if (AppUtils.debug) {
                Log.e("NavigationPushReceiver", "NavigationPushReceiver ignored intent with invalid sid: " + intent.getStringExtra(Subscription.INTENT_EXTRA_SID));
            }
            return;
        }

        // A failed refresh ends here with at most a debug log; nothing is reported back.
        try {
            refreshConnection();
        } catch (RefreshException e) {
            if (AppUtils.debug) {
                Log.e("NavigationPushReceiver", "NavigationPushReceiver cannot update connection");
            }
        }
    }

    public class ConnectionRefreshCallback extends SearchHandler {

        /**
         * Receives the failure status, which is only logged.
         */
        @Override
        public void onResult(RequestStatus status) {
            if (AppUtils.debug) {
                Log.e("NavigationPushReceiver", "NavigationPushReceiver could not refresh connection. " +
                        "RequestError: " + status.message + "(" + status.state + ")");
            }
        }

        @Override
        public void onConnectionRefreshed(final Connection connection, ConnectionList list) {
            final NavigationPushReceiver updateHandler = NavigationPushReceiver.this;
            // The update moves to the UI thread through RefreshTask before the NavigationManager
            // is touched.
            AppUtils.runOnUiThread(new RefreshTask(updateHandler, connection));
        }
    }

    public static class RefreshException extends Exception {
        public RefreshException() {
        }
    }
}
