/*
 * Sorts route items by ascending rank; the route store argument is not kept.
 */
package app.display;

import java.util.Comparator;

public class RankComparator implements Comparator {

    public RankComparator(RouteStore routeStore) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return ((RouteStore.RouteItem) lhs).rank -  ((RouteStore.RouteItem) rhs).rank;
    }
}
