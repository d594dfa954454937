/*
 * Runnable that syncs the header's favorite icon with its current state, either showing it with
 * the current icon and an accessibility description or hiding it.
 */
package app.history.ui;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionHeaderView;

public class ConnectionHeaderUpdater implements Runnable {
    public final ConnectionHeaderView header;

    public ConnectionHeaderUpdater(ConnectionHeaderView connectionHeaderView) {
        this.header = connectionHeaderView;
    }

    @Override
    public void run() {
        if (this.header.shouldShowFavorite()) {
            this.header.imageView.setVisibility(View.VISIBLE);
            ConnectionHeaderView connectionHeaderView = this.header;
            connectionHeaderView.imageView.setImageDrawable(connectionHeaderView.getFavoriteIcon());
            // The description string follows isFavorite: the remove string for a favorite
            // connection, the add string otherwise.
            connectionHeaderView.imageView.setContentDescription(connectionHeaderView.getResources().getString(connectionHeaderView.isFavorite() ? R.string.haf_descr_conn_remove_favorite : R.string.haf_descr_conn_add_favorite));
            // Returning here leaves the GONE branch below for the hidden case only.
            return;
        }
        // GONE frees the icon's layout space while hidden.
        this.header.imageView.setVisibility(View.GONE);
    }
}
