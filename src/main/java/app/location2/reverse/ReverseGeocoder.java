package app.location2.reverse;

import android.content.Context;

import app.display.BackgroundExecutor;
import base.core.location.lookup.ReverseLookupService;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

/**
 * Looks up off the main thread what lies at a point (ReverseLookupService: the nearest stop or
 * place, else the point itself as a location of the given type) and hands it to the callback, on
 * the main thread (the location proxies that LocationFinder feeds set their screens' state).
 */
public final class ReverseGeocoder {

    private final ReverseLookupService lookupService;

    public ReverseGeocoder(Context context) {
        this.lookupService = new ReverseLookupService(context);
    }

    public void resolve(GeoPoint point, int type, ReverseGeocodeCallback callback) {
        BackgroundExecutor.EXECUTOR.execute(() -> {
            Location location = lookupService.lookup(point, type);
            AppUtils.runOnUiThread(() -> callback.onLocationResolved(location));
        });
    }
}
