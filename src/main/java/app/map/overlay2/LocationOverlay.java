/*
 * Shows one location as map data, loading it straight away in the constructor. Two overlays are
 * equal when the keys of their loaded locations, joined into one string, match. refresh2 hands
 * over to the inherited refresh.
 */
package app.map.overlay2;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.data.Location;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import app.map.MapDataListener;

import java.util.Vector;

import kotlin.collections.CollectionsKt;

/**
 * Shows one location on the map.
 */
public final class LocationOverlay extends FavoriteLocationLayer implements Refreshable {
    public LocationOverlay(@NonNull Context context, @NonNull Location location, @NonNull LocationParamsType locationParamsType, @NonNull MapDataListener mapLoadingCallback) {
        super(context, location, locationParamsType, mapLoadingCallback);

        // Loading here fills locations, which joinedKeys, equals and hashCode all read.
        loadData();
    }

    @Override
    public void refresh2() {
        refresh();
    }

    @Override
    public boolean equals(Object other) {
        LocationOverlay otherLocationOverlay = (other instanceof LocationOverlay)
                ? (LocationOverlay) other
                : null;
        // Equality rests only on the joined location keys, in order.
        return otherLocationOverlay != null && otherLocationOverlay.joinedKeys().equals(this.joinedKeys());
    }

    /**
     * Keys are joined with ", " and no prefix or postfix; limit -1 means no truncation, so "..."
     * never appears.
     */
    private String joinedKeys() {
        return CollectionsKt.joinToString(this.locations, ", ", "", "", -1, "...",
                LocationKeyMapper.instance);
    }

    @Override
    public int hashCode() {
        return joinedKeys().hashCode();
    }
}
