/*
 * Handles the favorite popup menu of a connection overview header: it saves or removes the whole
 * request, its start or its destination as a favorite through CacheManager, then updates the
 * popup's favorite state.
 */
package app.history.ui;

import android.view.MenuItem;

import app.history.CacheManager;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;

public class FavoriteMenuClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final ConnectionOverviewHeaderView.FavoritePopup popup;

    public FavoriteMenuClickListener(ConnectionOverviewHeaderView.FavoritePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        boolean favorite;
        // Only the three save items set favorite. Every other id, including the remove items, means
        // removal.
        if (itemId == R.id.menu_favorite_save_connection_request || itemId == R.id.menu_favorite_save_start || itemId == R.id.menu_favorite_save_destination) {
            favorite = true;
        } else {
            favorite = false;
        }
        // Each save and remove id pair selects the same target; an id from neither pair returns
        // false, so the menu treats the click as unhandled and the popup state stays unchanged.
        if (itemId == R.id.menu_favorite_save_connection_request || itemId == R.id.menu_favorite_remove_connection_request) {
            CacheManager.setFavoriteConnection(this.popup.header.requestParams, favorite);
        } else if (itemId == R.id.menu_favorite_save_start || itemId == R.id.menu_favorite_remove_start) {
            CacheManager.setFavoriteLocation(this.popup.header.requestParams.startLocation, favorite);
        } else if (itemId == R.id.menu_favorite_save_destination || itemId == R.id.menu_favorite_remove_destination) {
            CacheManager.setFavoriteLocation(this.popup.header.requestParams.targetLocation, favorite);
        } else {
            return false;
        }
        // Reached only after a cache update, so the popup mirrors the value just stored.
        this.popup.setFavorite(favorite);
        return true;
    }
}
