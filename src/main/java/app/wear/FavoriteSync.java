/*
 * Each favorite is stored under a path built from its Uri-encoded cache key, so addFavorite and
 * removeFavorite reach the same data item for the same key, while home and the pinned connection
 * use one fixed path each. Puts send a data map of strings through WearClient, and deletes address
 * the item by the wear URI from dataUri. init must run before syncFavorites, which goes through
 * the static instance.
 */
package app.wear;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataMapRequest;

import app.connection.json.ConnectionJson;
import app.data.push.Connection;
import app.history.CacheEntry;
import app.history.CacheManager;

import de.talnolor.data.Location;

/**
 * Mirrors the favorite locations and the home location to a paired watch, one data item each
 * under /talnolor/dashboard/.
 */
public class FavoriteSync {

    /**
     * Set only by init; syncFavorites throws NullPointerException while it is still null.
     */
    public static FavoriteSync instance;

    public final Context context;

    public FavoriteSync(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new FavoriteSync(context);
    }

    /**
     * Puts every favorite location of the history on the watch.
     */
    public static void syncFavorites() {
        // Entries not marked favorite are skipped; favorites are pushed with a null callback, so
        // their results are not reported back.
        for (CacheEntry<Location> entry : CacheManager.getLocationHistory().getEntries()) {
            if (entry.isFavorite()) {
                instance.addFavorite(entry, null);
            }
        }
    }

    public void addFavorite(CacheEntry<Location> entry, WearClient.Callback<DataItem> callback) {
        // Uri.encode keeps the key one path segment: a key "a/b" becomes favorites/a%2Fb here and
        // in removeFavorite alike.
        putLocation("/talnolor/dashboard/favorites/" + Uri.encode(entry.getKey()), entry.getData(), callback);
    }

    public void removeFavorite(String key, WearClient.Callback<Integer> callback) {
        WearClient.getInstance(context).deleteDataItems(dataUri("/talnolor/dashboard/favorites/" + Uri.encode(key)), false, callback);
    }

    public void saveHome(Location location, WearClient.Callback<DataItem> callback) {
        putLocation("/talnolor/dashboard/home", location, callback);
    }

    public void removeHome(WearClient.Callback<Integer> callback) {
        WearClient.getInstance(context).deleteDataItems(dataUri("/talnolor/dashboard/home"), false, callback);
    }

    /**
     * Each location item holds two strings, "name" and "location", read from the location.
     */
    public void putLocation(String path, Location location, WearClient.Callback<DataItem> callback) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        request.getDataMap().putString("name", location.getName());
        request.getDataMap().putString("location", location.getLocationAsString());
        WearClient.getInstance(context).putDataMap(request, callback);
    }

    /**
     * Pins the connection to the watch: its JSON in the data item /talnolor/dashboard/connection_phone.
     */
    public void sendConnection(Connection connection, WearClient.Callback<DataItem> callback) {
        // One fixed path means the watch holds a single pinned connection item, replaced by each
        // new send.
        PutDataMapRequest request = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");
        request.getDataMap().putString("connection", ConnectionJson.toJson(connection));
        WearClient.getInstance(context).putDataMap(request, callback);
    }

    /**
     * Builds a wear: URI from the path alone, with no host set.
     */
    public static Uri dataUri(String path) {
        return new Uri.Builder().scheme("wear").path(path).build();
    }
}
