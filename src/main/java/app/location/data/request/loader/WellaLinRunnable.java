package app.location.data.request.loader;

import android.content.Context;

import app.history.PlaceEntry;
import app.history.SearchOptionsFactory;
import app.kernel.RequestCallback;
import app.stationtable.request.WellaLinConfig;

/**
 * Runs on its own thread for a station board whose request the relation history does not keep
 * yet: keeps it there (a place entry for its departures) and hands the entry's departures to the
 * loader.
 */
public class WellaLinRunnable implements Runnable {
    public final WellaLinLoader loader;
    public final Context context;
    public final WellaLinConfig config;
    public final RequestCallback callback;

    public WellaLinRunnable(WellaLinLoader loader, Context context, WellaLinConfig config, RequestCallback callback) {
        this.loader = loader;
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        SearchOptionsFactory.getInstance().add(config);
        PlaceEntry entry = SearchOptionsFactory.create(config);
        loader.load(entry != null ? entry.getPlaceInfo() : null, callback);
    }
}
