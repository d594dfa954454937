/*
 * Forwards a press of the online/offline search button to the request controller, passing on
 * whether offline search was chosen.
 */
package planner.history;

import android.view.View;

import app.planner.request.ConnectionRequestController;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

/**
 * Listener which calls the [ConnectionRequestController] to trigger a search.
 */
public final class SearchButtonListener implements OnlineOfflineSearchButton.SearchListener {
    public final ConnectionRequestController presenter;

    public SearchButtonListener(ConnectionRequestController presenter) {
        this.presenter = presenter;
    }

    @Override
   public final void onSearch(View view, boolean isOffline){
        // The pressed view is ignored; only the offline flag decides how the search runs.
        presenter.triggerSearch(isOffline);
    }
}
