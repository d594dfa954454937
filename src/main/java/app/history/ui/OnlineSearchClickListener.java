/*
 * Click handler that starts a search through the button's search listener, passing the button
 * itself and its isOnline value read at click time.
 */
package app.history.ui;

import android.view.View;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

public final class OnlineSearchClickListener implements View.OnClickListener {
    public final OnlineOfflineSearchButton searchButton;

    public OnlineSearchClickListener(OnlineOfflineSearchButton onlineOfflineSearchButton) {
        this.searchButton = onlineOfflineSearchButton;
    }

    @Override
    public final void onClick(View view) {
        OnlineOfflineSearchButton onlineOfflineSearchButton = this.searchButton;
        OnlineOfflineSearchButton.SearchListener searchListener = onlineOfflineSearchButton.searchListener;
        // A null listener makes the click a no-op rather than an error.
        if (searchListener != null) {
            searchListener.onSearch(onlineOfflineSearchButton, onlineOfflineSearchButton.isOnline());
        }
    }
}
