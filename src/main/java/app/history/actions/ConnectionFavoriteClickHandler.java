/*
 * Reopens a station board saved as a favorite or history entry of type WellaLinConfig; entries
 * holding any other RequestParams are ignored. A new config is built from the stored one, its
 * request time is reset through applyRequestTime(null, false), and it is opened with the activity,
 * navigator and permission host given at construction.
 */
package app.history.actions;

import android.app.Activity;
import android.view.View;

import app.coroutine.util.CoroutineUtils;
import app.history.CacheEntry;
import app.history.adapter.HistoryItemClickListener;
import app.kernel.RequestParams;
import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;
import app.stationtable.request.WellaLinConfig;

import de.talnolor.tracking.Webbug;

public class ConnectionFavoriteClickHandler implements HistoryItemClickListener<RequestParams> {
    public final Activity activity;
    public final ViewNavigator navigator;
    public final PermissionRequestHost permissionHost;

    public ConnectionFavoriteClickHandler(Activity activity, ViewNavigator screenNavigation2, PermissionRequestHost permissionHost) {
        this.activity = activity;
        this.navigator = screenNavigation2;
        this.permissionHost = permissionHost;
    }

    @Override
    public void onItemSelected(View view, CacheEntry<RequestParams> cacheEntry) {
        if (cacheEntry.getData() instanceof WellaLinConfig) {
            // Only favorites report the use-favorite event; plain history entries open without
            // one.
            if (cacheEntry.isFavorite()) {
                Webbug.trackEvent("use-favorite");
            }
            WellaLinConfig wellaLinConfig = new WellaLinConfig((WellaLinConfig) cacheEntry.getData());
            // Unlike ConnectionHistoryClickHandler.startConnection, the depart flag is not forced
            // to true here and keeps its stored value.
            wellaLinConfig.applyRequestTime(null, false);
            CoroutineUtils.openWellaLinScreen(this.activity, this.navigator, this.permissionHost, wellaLinConfig);
        }
    }
}
