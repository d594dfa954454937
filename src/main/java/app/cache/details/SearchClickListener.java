/*
 * Starts a new connection search on a click. The navigator is put into the SEARCH loading state on
 * the calling thread. A new background thread then applies a request time and starts the search
 * with the navigator's request parameters.
 */
package app.cache.details;

import android.view.View;

import app.conn.search.ConnectionListener;

public class SearchClickListener implements View.OnClickListener {

    public final ConnectionGroupNavigator screen;

    public SearchClickListener(ConnectionGroupNavigator connectionDetailsController) {
        this.screen = connectionDetailsController;
    }

    @Override
    public void onClick(View view) {
        // Loading is set before the thread starts, so the state changes even before the search
        // begins.
        ConnectionGroupNavigator.setLoading(screen, true, ConnectionListener.RequestType.SEARCH);
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The time is applied first because startSearch reads the same parameter
                        // object.
                        screen.requestParams.applyRequestTime(null, false);
                        screen.startSearch(screen.requestParams);
                    }
                }
        ).start();
    }

}
