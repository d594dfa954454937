package app.cache.details;

import android.view.View;

import app.conn.search.ConnectionListener;

/**
 * Starts a fresh search for the controller's request on a new thread, not the click thread.
 */
public class SearchClickListener implements View.OnClickListener {

    public final ConnectionDetailsController screen;

    public SearchClickListener(ConnectionDetailsController connectionDetailsController) {
        this.screen = connectionDetailsController;
    }

    @Override
    public void onClick(View view) {
        // Loading state is set on the click thread before the search thread starts.
        ConnectionDetailsController.setLoading(screen, true, ConnectionListener.Type.SEARCH);
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        screen.request.applyRequestTime(null, false);
                        screen.startSearch(screen.request);
                    }
                }
        ).start();
    }

}
