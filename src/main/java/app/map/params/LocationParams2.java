/*
 * Pairs a Location with a LocationParamsType; both are required non-null and neither can be
 * replaced after construction.
 */
package app.map.params;

import de.talnolor.data.Location;
import de.talnolor.maps.LocationParamsType;

import kotlin.jvm.internal.Intrinsics;

public final class LocationParams2 {

    public final Location location;

    public final LocationParamsType type;

    public LocationParams2(Location location, LocationParamsType type) {
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(type, "type");

        this.location = location;
        this.type = type;
    }

}
