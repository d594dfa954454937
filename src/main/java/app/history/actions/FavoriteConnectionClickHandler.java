/*
 * Starts a new connection search from a favorite or history entry holding ConnectionRequestParams;
 * other data types are ignored. The event name reported depends on the favorite flag. The search
 * runs on a new params object with favorite cleared and handle removed, while its time and depart
 * flag stay as stored.
 */
package app.history.actions;

import android.view.View;

import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.history.CacheEntry;
import app.history.adapter.HistoryItemClickListener;
import app.kernel.RequestParams;
import app.navigation.ViewNavigator;

import de.talnolor.tracking.Webbug;

public class FavoriteConnectionClickHandler implements HistoryItemClickListener<RequestParams> {
    public final ViewNavigator navigator;

    public FavoriteConnectionClickHandler(ViewNavigator screenNavigation2) {
        this.navigator = screenNavigation2;
    }

    @Override
    public void onItemSelected(View view, CacheEntry<RequestParams> cacheEntry) {
        if (cacheEntry.getData() instanceof ConnectionRequestParams) {
            String str = cacheEntry.isFavorite() ? "favorite-connection-selected" : "history-connection-selected";
            Webbug.trackEvent(str);
            ConnectionRequestParams connectionRequestParams = new ConnectionRequestParams((ConnectionRequestParams) cacheEntry.getData());
            connectionRequestParams.favorite = false;
            connectionRequestParams.handle = null;
            // Unlike ConnectionHistoryClickHandler, nothing is written to RequestDispatcher before
            // the request starts.
            CoroutineUtils.startConnectionRequest(this.navigator, connectionRequestParams);
        }
    }
}
