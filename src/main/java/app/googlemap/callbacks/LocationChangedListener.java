/*
 * Bridges the Maps location-source listener to a one-argument Kotlin function: each new Location
 * is passed straight to that function, and its return value is ignored.
 */
package app.googlemap.callbacks;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.LocationSource;

public final class LocationChangedListener implements LocationSource.OnLocationChangedListener {
    public final kotlin.jvm.functions.Function1 listener;

    public LocationChangedListener(kotlin.jvm.functions.Function1 listener) {
        this.listener = listener;
    }

    @Override
    public final void onLocationChanged(@NonNull Location location) {
        this.listener.invoke(location);
    }
}
