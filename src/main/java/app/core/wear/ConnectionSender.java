package app.core.wear;

import com.google.android.gms.wearable.DataItem;

import app.data.push.Connection;
import app.wear.FavoriteSync;
import app.wear.WearClient;

/**
 * Told whether the watch holds a pinned connection (the data item the details screen looks up):
 * when it does, the connection just loaded replaces it; when it does not, nothing is sent. The
 * outcome goes on to the given callback (may be null).
 */
public class ConnectionSender implements WearClient.Callback<DataItem> {

    public final FavoriteSync favoriteSync;
    public final Connection connection;
    public final WearClient client;
    public final WearClient.Callback<DataItem> callback;

    public ConnectionSender(FavoriteSync favoriteSync, Connection connection, WearClient client, WearClient.Callback<DataItem> callback) {
        this.favoriteSync = favoriteSync;
        this.connection = connection;
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(DataItem pinned) {
        favoriteSync.sendConnection(connection, callback);
    }

    @Override
    public void onError(int code) {
        if (callback != null) {
            callback.onError(code);
        }
    }
}
