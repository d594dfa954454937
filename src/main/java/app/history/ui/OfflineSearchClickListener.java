/*
 * Click handler that starts a search through the button's search listener, always passing true as
 * the second argument whatever the button's online state.
 */
package app.history.ui;

import android.view.View;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

public final class OfflineSearchClickListener implements View.OnClickListener {
    public final OnlineOfflineSearchButton searchButton;

    public OfflineSearchClickListener(OnlineOfflineSearchButton onlineOfflineSearchButton) {
        this.searchButton = onlineOfflineSearchButton;
    }

    @Override
    public final void onClick(View view) {
        OnlineOfflineSearchButton onlineOfflineSearchButton = this.searchButton;
        OnlineOfflineSearchButton.SearchListener searchListener = onlineOfflineSearchButton.searchListener;
        // Without a registered search listener the click does nothing.
        if (searchListener != null) {
            searchListener.onSearch(onlineOfflineSearchButton, true);
        }
    }
}
