package app.request;

import android.content.Context;

import java.util.Map;
import java.util.Vector;

import app.data.push.LocationMatch;
import app.kernel.RequestCallback;
import app.net.NetworkSession;
import de.talnolor.data.Location;

/**
 * Resolves locations anew at the server (their details, as a location search returns them), on
 * the calling thread, through the given session. Errors go to the callback.
 */
public final class LocationResolver {

    private LocationResolver() {
    }

    /** One match per location the server resolved, under the key the location was given with. */
    public static Vector<LocationMatch> resolve(Context context, Map<String, Location> locations, NetworkSession session, RequestCallback callback) {
        Vector<LocationMatch> matches = new Vector<>();
        for (Map.Entry<String, Location> entry : locations.entrySet()) {
            if (s.c.a.d.t.h.INSTANCE.requestLocationDetails(context, entry.getValue(), 1, session, callback)) {
                matches.add(new LocationMatch(entry.getKey(), entry.getValue()));
            }
        }
        return matches;
    }
}
