/*
 * Orders LocationParams by their distance from the map list fragment, nearest first.
 */
package app.map.expand;

import de.talnolor.maps.LocationParams;

import java.util.Comparator;
import java.util.Objects;

public final class LocationParamsComparator implements Comparator {

    public final MapListFragment fragment;

    public LocationParamsComparator(MapListFragment mapListFragment) {
        this.fragment = mapListFragment;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        MapListFragment mapListFragment = this.fragment;
        LocationParams locationParams = (LocationParams) obj;
        LocationParams locationParams2 = (LocationParams) obj2;
        Objects.requireNonNull(mapListFragment);
        // A negative result puts the first location earlier. For example, distances 120 and 300
        // give -180, so the closer one sorts first.
        return mapListFragment.distanceTo(locationParams.getLocation()) - mapListFragment.distanceTo(locationParams2.getLocation());
    }
}
