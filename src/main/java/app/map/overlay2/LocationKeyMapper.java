/*
 * Maps a LocationParams to its location's key string, using an empty string when that key is null.
 */
package app.map.overlay2;

import de.talnolor.maps.LocationParams;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Maps each element to its location-key string.
 */
public final class LocationKeyMapper extends Lambda<String> implements Function1<LocationParams, String> {
    public static final LocationKeyMapper instance = new LocationKeyMapper();

    @Override
    public String invoke(LocationParams it) {
        String key = it.getLocation().createKey();
        return key != null ? key : "";
    }

    /**
     * Arity 1 matches the single LocationParams argument of invoke.
     */
    public LocationKeyMapper() {
        super(1);
    }
}
