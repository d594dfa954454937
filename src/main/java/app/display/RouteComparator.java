/*
 * Orders route entries by the owner's isBefore test on their primary and secondary values, asked
 * both ways; when neither entry is before the other they compare equal.
 */
package app.display;

import java.util.Comparator;

public class RouteComparator implements Comparator {

    public final RouteStore owner;

    public RouteComparator(RouteStore routeStore) {
        owner = routeStore;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        RouteStore.RouteEntry re1 = (RouteStore.RouteEntry) lhs;
        RouteStore.RouteEntry re2 = (RouteStore.RouteEntry) rhs;

        int result = 0;

        if(this.owner.isBefore(re1.primary, re1.secondary, re2.primary, re2.secondary)) {
            result = -1;
        } else if(this.owner.isBefore(re2.primary, re2.secondary, re1.primary, re1.secondary)) {
            result = 1;
        }

        return result;
    }
}
