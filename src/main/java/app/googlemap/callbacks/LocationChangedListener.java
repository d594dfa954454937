package app.googlemap.callbacks;

import android.location.Location;

import androidx.annotation.RecentlyNonNull;

import s.c.a.c.j.c;

/**
 * Forwards each location update to the wrapped listener unchanged.
 */
public final class LocationChangedListener implements c.a {
    public final u.y.b.l listener;

    public LocationChangedListener(u.y.b.l listener) {
        this.listener = listener;
    }

    @Override
    public final void onLocationChanged(@RecentlyNonNull Location location) {
        // The location is marked non-null, so the listener is never given null from here.
        this.listener.n(location);
    }
}
